// Stand-in for the Google Play Billing client (a service not rebuilt here): sku query parameter.
package c.a.a.a;

public class u {
    public final String sku;
    public final String skuType;

    public u(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }
}
