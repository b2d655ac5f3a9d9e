/*
 * Orders ApplicationInfo entries alphabetically by label, ignoring case, through the shared
 * AppSession.packageManager; labels are loaded again on every comparison, and the owner fragment
 * is not kept.
 */
package app.dialogs;

import android.content.pm.ApplicationInfo;

import com.draletro.simplenavbarfree.AppSession;

import java.util.Comparator;

public class AppNameComparator implements Comparator<ApplicationInfo>
{
  @Override
  public int compare(final ApplicationInfo o1, final ApplicationInfo o2)
  {
    return o1.loadLabel(AppSession.packageManager).toString().compareToIgnoreCase(
        o2.loadLabel(AppSession.packageManager).toString()
    );
  }

  public AppNameComparator(AppListDialogFragment owner)
  {
  }
}
