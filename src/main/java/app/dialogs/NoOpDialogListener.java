/*
 * A dialog click listener that does nothing; its UnlockChecker argument is ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(UnlockChecker unlockChecker) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
