/*
 * Dismisses the AlertDialog given at construction whenever the view this listener is attached to
 * is clicked.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener
{
  public final AlertDialog dialog;

  @Override
  public void onClick(View v)
  {
    dialog.dismiss();
  }

  public DialogCloseListener(final AlertDialog dialog)
  {
    this.dialog = dialog;
  }
}
