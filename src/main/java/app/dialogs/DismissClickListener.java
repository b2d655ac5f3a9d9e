/*
 * Click handler that closes the AlertDialog passed to its constructor, which may differ from the
 * dialog the click comes from.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.draletro.simplenavbarfree.MainDrawerActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(MainDrawerActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
