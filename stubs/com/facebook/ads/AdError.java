// Stand-in for the Meta Audience Network ads SDK (a service not rebuilt here): an ad error.
package com.facebook.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
