/*
 * Adds one line of text to the given container on every tick. While messages remain, the line is
 * the next unlock message prefixed with "$  ". When the index equals the list length, the line is
 * a closing unlocked notice.
 */
package app.dialogs;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draletro.simplenavbarfree.R;

public class UnlockCountdownTimer extends CountDownTimer {
    public final UnlockChecker checker;
    public final LinearLayout container;

    public UnlockCountdownTimer(UnlockChecker unlockChecker, long millisInFuture, long interval, LinearLayout container) {
        super(millisInFuture, interval);
        checker = unlockChecker;
        this.container = container;
    }

    public final void onFinish() {
    }

    public final void onTick(long millisUntilFinished) {
        TextView txt;
        // With three messages, ticks at index 0, 1 and 2 show them, and the tick at index 3 shows
        // the notice.
        if (UnlockChecker.messageIndex == UnlockChecker.unlockMessages.length) {
            txt = new TextView(checker.activity);
            txt.setTextSize(14f);
            txt.setText("\n\n" + checker.activity.getString(R.string.app_name) + " is unlocked now !!\n\n\nIf you like the app, please review and rate it on playstore.\n\nThank you, Enjoy !!");
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each line spans the
            // container.
            container.addView(txt, new LinearLayout.LayoutParams(-1, -2));
        } else {
            txt = new TextView(checker.activity);
            txt.setTextSize(14f);
            txt.setText("$  " + UnlockChecker.unlockMessages[UnlockChecker.messageIndex]);
            container.addView(txt, new LinearLayout.LayoutParams(-1, -2));
        }
        UnlockChecker.messageIndex++;
    }
}
