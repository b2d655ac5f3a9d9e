// Stand-in for the Meta Audience Network ads SDK (a service not rebuilt here): an ad.
package com.facebook.ads;

public interface Ad {
}
