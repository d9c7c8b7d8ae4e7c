/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Camera extends Node {
    private float fovy, aspectRatio, near, far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
