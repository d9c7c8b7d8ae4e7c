/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int RGBA = 100;

    /** Stand-in: nothing is drawn, so the image is not kept. */
    public Image2D(int format, Object image) {
    }
}
