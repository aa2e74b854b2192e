// Stand-in for androidx core's shrunk ContextCompat; hands on to the real one.
package b.h.d;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
