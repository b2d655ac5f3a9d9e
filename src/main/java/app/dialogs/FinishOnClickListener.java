/*
 * Dialog button handler that finishes the given activity only when it was built with
 * finishActivity true; when that flag is false, this listener itself does nothing on the click.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
  public final boolean finishActivity;
  public final Activity activity;

  public FinishOnClickListener(final boolean finishActivity, final Activity activity) {
    this.finishActivity = finishActivity;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (finishActivity) {
      activity.finish();
    }
  }
}
