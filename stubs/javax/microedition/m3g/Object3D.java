/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public abstract class Object3D {

    /** Stand-in: there are no animation tracks to apply, so nothing changes. */
    public final int animate(int time) {
        return 0x7FFFFFFF;
    }
}
