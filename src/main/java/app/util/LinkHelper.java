/*
 * Opens a URL with whichever app handles ACTION_VIEW for it; if none is installed, startActivity
 * throws.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LinkHelper {
    public static void open(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
