package app.dialogs;

import android.view.View;

/**
 * Dismisses the given dialog on any click of the attached view.
 */
public final class DialogDismissListener implements View.OnClickListener {
  public final b.b.c.i dialog;

  public DialogDismissListener(final b.b.c.i dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
