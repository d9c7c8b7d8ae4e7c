/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation: it holds only the
 * members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public final class Loader {

    private Loader() {
    }

    /** Stand-in: an existing resource gives one empty World; a missing one throws IOException. */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        in.close();
        return new Object3D[] {new World()};
    }
}
