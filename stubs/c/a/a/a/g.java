// Stand-in for the Google Play Billing client (a service not rebuilt here): billing result.
package c.a.a.a;

public class g {
    public final int a;
    public final String b;

    public g(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
