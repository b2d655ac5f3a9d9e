/*
 * Click handler for a dialog button that closes the dialog, then asks the main activity to refresh
 * its navigation bar service.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.draletro.simplenavbarfree.MainDrawerActivity;

public class DismissAndRefreshListener implements DialogInterface.OnClickListener {

    public final MainDrawerActivity activity;

    public DismissAndRefreshListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.refreshNavbarService();
    }
}
