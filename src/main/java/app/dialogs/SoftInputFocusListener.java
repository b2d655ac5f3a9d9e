/*
 * When the watched view gains focus, sets the dialog window's soft input mode to always visible so
 * the keyboard is shown. Losing focus changes nothing.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.draletro.simplenavbarfree.MainDrawerActivity;

public class SoftInputFocusListener implements View.OnFocusChangeListener {

    public final AlertDialog dialog;

    public SoftInputFocusListener(MainDrawerActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
