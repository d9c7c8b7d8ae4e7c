/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Background extends Object3D {
    private int color;

    public void setColor(int argb) {
        color = argb;
    }

    public int getColor() {
        return color;
    }
}
