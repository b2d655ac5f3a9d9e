/*
 * Wraps an activity's ResolveInfo so it can be shown and sorted in app lists. getIcon loads the
 * icon on first use and caches it, and falls back to this app's launcher mipmap on any exception.
 * getLabel resolves the label anew on every call through loadLabel and falls back to the package
 * name when the package is not found. compareTo and toString both go through getLabel, so each
 * comparison made while sorting loads the resources again.
 */
package app.dialogs;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.draletro.simplenavbarfree.R;

import java.util.Locale;

public class AppInfoItem implements Comparable<Object>{
  /**
   * Stays null until the first getIcon call fills it.
   */
  public Drawable icon = null;
  public Context context;
  public ResolveInfo resolveInfo;

  public AppInfoItem(Context context, ResolveInfo resolveInfo) {
    this.context = context;
    this.resolveInfo = resolveInfo;
    // The guard lets construction succeed with a null resolveInfo.
    if (resolveInfo!=null) {
      ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
            getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e1) {
      }
    }
  }

  public Drawable getIcon() {
    if(icon == null) {
      try{
        // Any exception here, including one caused by a null resolveInfo, switches to the bundled
        // launcher icon, which is then cached like a loaded icon.
        icon = resolveInfo.loadIcon(context.getPackageManager());
      } catch (Exception e){
        icon =  context.getResources().getDrawable(R.mipmap.ic_launcher);
      }
    }
    return icon;
  }

  /**
   * Returns the label, preferring the US-English resources.
   */
  public String loadLabel(ResolveInfo info) throws PackageManager.NameNotFoundException {
    // Starts from resolvePackageName, which is returned unchanged when activityInfo is null.
    String label = info.resolvePackageName;
    if (info.activityInfo != null) {
      Resources res = context.getPackageManager()
          .getResourcesForApplication(info.activityInfo.applicationInfo);
      AssetManager am = res.getAssets();
      DisplayMetrics dm = res.getDisplayMetrics();
      Configuration conf = res.getConfiguration();
      // Copies the app's configuration and changes only the locale to US, so engResources looks up
      // the same label id as a device set to US English would.
      Configuration newConf = new Configuration(conf);
      newConf.locale = Locale.US;
      final Resources engResources = new Resources(am, dm, newConf);
      if (info.activityInfo.labelRes != 0) {
        label = engResources.getString(info.activityInfo.labelRes);
        // An empty US string falls back to the app's resources under the device's current locale.
        if (label == null || label.equals("")) {
          label = res.getString(info.activityInfo.labelRes);
        }
      } else {
        // Without an activity label resource, the application's own label is used, in the current
        // locale rather than US.
        label = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
      }
    }
    return label;

  }

  public String getLabel() {
    String label;
    try {
      label = loadLabel(resolveInfo);
    } catch (PackageManager.NameNotFoundException e) {
      // Thrown by getResourcesForApplication when the package cannot be found.
      label = getPackageName();
    }
    return label;
  }

  @Override
  public int compareTo(Object object) {
    AppInfoItem another = (AppInfoItem) object;
    // Case-sensitive comparison of labels; an argument that is not an AppInfoItem throws
    // ClassCastException.
    return getLabel().compareTo(another.getLabel());
  }

  public String getPackageName() {
    return resolveInfo.activityInfo.packageName;
  }

  @Override
  public String toString() {
    return getLabel();
  }
}
