package app.dialogs;

import android.content.pm.ApplicationInfo;

import com.draletro.simplenavbarfree.AppSession;

import java.util.Comparator;

public class AppNameComparator implements Comparator
{
  @Override
  public int compare(final Object o1, final Object o2)
  {
    // Case-insensitive by loaded label. Both arguments must be ApplicationInfo, and labels are
    // loaded on every comparison.
    return ((ApplicationInfo)o1).loadLabel(AppSession.packageManager).toString().compareToIgnoreCase(
        ((ApplicationInfo) o2).loadLabel(AppSession.packageManager).toString()
    );
  }

  public AppNameComparator(AppListDialogFragment owner)
  {
  }
}
