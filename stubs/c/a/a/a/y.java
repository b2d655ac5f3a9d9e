// Stand-in for the Google Play Billing client (a service not rebuilt here): sku query timeout.
package c.a.a.a;

public class y implements Runnable {
    private final i listener;

    public y(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.n, null);
    }
}
