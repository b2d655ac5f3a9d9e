// Stand-in for the Google Play Billing client (a service not rebuilt here): logging helper.
package c.c.a.a.e.a;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
