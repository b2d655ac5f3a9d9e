package app.dialogs;

import android.view.View;

/**
 * Dismisses the given dialog on any click of the attached view.
 */
public final class DialogCloseListener implements View.OnClickListener
{
  public final b.b.c.i dialog;

  @Override
  public void onClick(View v)
  {
    dialog.dismiss();
  }

  public DialogCloseListener(final b.b.c.i dialog)
  {
    this.dialog = dialog;
  }
}
