/*
 * Handles the "later" button of the rating dialog: it writes -1 under SP_KEY_LAST_ASK_TIME in the
 * SP_RATE_LIBRARY preferences, the same value RateDialogClickListener writes, and then dismisses
 * the dialog. apply saves asynchronously, so the dismiss does not wait for the write.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class RateLaterClickListener implements View.OnClickListener
{
  public final Activity activity;
  public final AlertDialog dialog;

  @Override
  public void onClick(View v)
  {
    final SharedPreferences preferences =
        activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = preferences.edit();

    editor.putLong("SP_KEY_LAST_ASK_TIME", -1);
    editor.apply();
    dialog.dismiss();
  }

  public RateLaterClickListener(final Activity activity, final AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
}
