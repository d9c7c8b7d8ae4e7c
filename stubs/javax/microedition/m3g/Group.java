/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    private final Vector children = new Vector();

    public int getChildCount() {
        return children.size();
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }
}
