/*
 * Saves a panel duration typed into an EditText when the dialog button is clicked, then refreshes
 * the navigation bar service.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.MainDrawerActivity;

public class DurationSaveListener implements DialogInterface.OnClickListener {

    public final MainDrawerActivity activity;
    public final EditText durationInput;

    public DurationSaveListener(MainDrawerActivity activity, EditText editText) {
        this.activity = activity;
        this.durationInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input saves nothing and does not refresh the service.
        if (durationInput.getText().length() > 0) {
            int duration;

            // Text longer than six characters is not parsed and becomes 1000. Shorter text is
            // parsed, then clamped to 1..100000, so "0" becomes 1 and "250000" becomes 100000.
            if (durationInput.getText().length() > 6) {
                duration = 1000;
            } else {
                duration = Integer.valueOf(durationInput.getText().toString());
            }

            if (duration < 1) {
                duration = 1;
            }
            if (duration > 100000) {
                duration = 100000;
            }

            AppSession.prefs.edit().putInt("PanelDurationSeconds", duration ).commit();

            activity.refreshNavbarService();
        }
    }
}
