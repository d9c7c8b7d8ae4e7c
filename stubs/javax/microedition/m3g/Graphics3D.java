/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public final class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    /** Fills the bound Graphics with the background colour, so 2D drawing can go over it. */
    public void clear(Background background) {
        target.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
    }

    /** Stand-in: nothing is drawn, so the camera is not kept. */
    public void setCamera(Camera camera, Transform transform) {
    }

    /** Stand-in: draws nothing. */
    public void render(Node node, Transform transform) {
    }
}
