/*
 * Dialog button handler that starts the app again from the package manager's launch intent for its
 * own package.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.draletro.simplenavbarfree.MainDrawerActivity;

public class RestartClickListener implements DialogInterface.OnClickListener
{
  public final MainDrawerActivity activity;

  public RestartClickListener(MainDrawerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent launchIntent = activity.getPackageManager().
        getLaunchIntentForPackage(activity.getPackageName());
    // NEW_TASK allows starting from this context, and CLEAR_TOP removes any activities above the
    // launch activity when it is already in the task.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(launchIntent);
  }
}
