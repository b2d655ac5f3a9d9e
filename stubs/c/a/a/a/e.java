// Stand-in for the Google Play Billing client (a service not rebuilt here): client state listener.
package c.a.a.a;

public interface e {
    void a(g billingResult);
}
