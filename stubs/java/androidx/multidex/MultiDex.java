// Stand-in for the AndroidX MultiDex class (no registry reachable here serves androidx).
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** Nothing to load: on this runtime (a JVM class path) every class is already reachable. */
    public static void install(Context context) {
    }
}
