/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public abstract class Node extends Object3D {
    private final Transform transform = new Transform();

    public void setTransform(Transform t) {
        if (t == null) {
            transform.setIdentity();
        } else {
            transform.set(t);
        }
    }

    /** Stand-in: every node stands in the frame of its target, so only its own transform counts. */
    public boolean getTransformTo(Node target, Transform t) {
        t.set(transform);
        return true;
    }
}
