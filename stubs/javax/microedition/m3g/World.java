/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class World extends Group {
    private Camera activeCamera;

    public Camera getActiveCamera() {
        return activeCamera;
    }
}
