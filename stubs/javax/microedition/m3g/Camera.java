/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Camera extends Node {

    /** Stand-in: nothing is drawn, so the projection is not kept. */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
    }
}
