/*
 * Holds one static NotificationManager slot, null until some code assigns it, shared by every user
 * of the class.
 */
package app.dialogs;

import android.app.NotificationManager;
import android.content.ContextWrapper;

public class NotificationContext extends ContextWrapper {
    protected NotificationContext() {
        super(null);
    }

    public static NotificationManager notificationManager = null;
}
