/*
 * Reads the pro flag from shared preferences and builds button icons: either a drawable resource
 * tinted in one colour, or an installed app's icon. ButtonAdapter calls g first and replaces the
 * result with c when the tap action names a package.
 */
package c.d.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.draletro.simplenavbarfree.AppSession;

/**
 * The app's own helper, called by this name: the pro check and the button icons.
 */
public class h {
    /** Whether the user is pro: only a restored or made purchase sets "proAllowed". */
    public static boolean d() {
        return AppSession.prefs.getBoolean("proAllowed", false);
    }

    /** The drawable tinted with color. */
    public static Drawable g(int color, int drawableRes, Context context) {
        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource.
        Drawable icon = ContextCompat.getDrawable(context, drawableRes).mutate();
        // SRC_IN keeps the icon's shape and paints it solidly in color.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /** The app icon of packageName; an unknown package throws. */
    public static Drawable c(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked with the package name as message, so callers need no checked
            // catch.
            throw new IllegalArgumentException(packageName, e);
        }
    }
}
