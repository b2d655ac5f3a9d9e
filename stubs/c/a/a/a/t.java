// Stand-in for the Google Play Billing client (a service not rebuilt here): result constants.
package c.a.a.a;

public final class t {
    public static final g l = new g(0, "OK");
    public static final g m = new g(-1, "Service disconnected");
    public static final g n = new g(-3, "Service timeout");
    public static final g k = new g(6, "Error");
    public static final g g_3 = new g(5, "Developer error");
    public static final g c = new g(1, "User canceled");

    private t() {
    }
}
