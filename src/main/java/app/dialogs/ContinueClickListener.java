/*
 * Dialog button handler that dismisses the dialog and then asks the MainDrawerActivity it was
 * built with to refresh the navbar service.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.draletro.simplenavbarfree.MainDrawerActivity;

public class ContinueClickListener implements DialogInterface.OnClickListener
{
  public final MainDrawerActivity activity;

  public ContinueClickListener(MainDrawerActivity mainDrawerActivity)
  {
    this.activity = mainDrawerActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.refreshNavbarService();
  }
}
