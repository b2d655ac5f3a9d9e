/*
 * Drives the keep-alive path under Robolectric. A click on the main screen's navbar switch stores
 * "bottomgesture", starts NavigationBarService and schedules a SchedulingService job. Running that
 * job once must finish at once and leave two alarms, each of which restarts the bar when fired. A
 * second click clears the preference and stops the service, and after that a fired alarm starts
 * nothing.
 */
package com.draletro.simplenavbarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Jobs 3 and 8: the main screen's switch, the keep-alive job, its alarms and ServiceReceiver. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    @Test
    public void switchArmsKeepAliveThatRestartsTheBarWhileOn() {
        Application app = RuntimeEnvironment.getApplication();
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        SwitchCompat navbarSwitch = activity.findViewById(R.id.switchNavbar);
        // The switch begins off, so this first click must turn the bar on; the second click
        // further down turns it off again.
        navbarSwitch.performClick();
        assertTrue(AppSession.prefs.getBoolean("bottomgesture", false));
        // getNextStartedService removes the oldest queued start intent, so each check consumes one
        // start and the alarm checks below see only their own starts.
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Only the first pending job is checked; any further jobs are ignored.
        assertEquals(SchedulingService.class.getName(), jobs.get(0).getService().getClassName());

        // onStartJob is called directly with null parameters. Returning false means no work is
        // left running, and this one call must be what sets both alarms.
        assertFalse(Robolectric.setupService(SchedulingService.class).onStartJob(null));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // fireAlarm sends the alarm's PendingIntent; the looper idle that follows lets the
            // receiver run before the started-service queue is read.
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(NavigationBarService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }

        navbarSwitch.performClick();
        assertFalse(AppSession.prefs.getBoolean("bottomgesture", true));
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The same alarm fired after the switch is off must restart nothing, so a bar the user
        // turned off stays off.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
