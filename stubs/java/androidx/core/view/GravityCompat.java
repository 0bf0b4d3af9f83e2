// Stand-in for the AndroidX Core class GravityCompat (no registry reachable here serves androidx).
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {

    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
