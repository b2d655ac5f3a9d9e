package com.draletro.simplenavbarfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * Job that arms two alarms aimed at ServiceReceiver: a one-shot alarm and a repeating one.
 */
public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {

        final Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + 20000);
        long delay =  10000;
        // Elapsed-realtime base, so the one-shot alarm fires 10 s from now regardless of
        // wall-clock changes and can wake the device.
        long delayMillis = SystemClock.elapsedRealtime() + delay;
        Intent alarmReceiverIntent = new Intent(context, ServiceReceiver.class);
        alarmReceiverIntent.setAction("com.draletro.simplenavbarfree.ServiceReceiver.SERVICEACTION");
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayMillis, PendingIntent.getBroadcast(context, 61, alarmReceiverIntent, 268435456));
        Context applicationcontext2 = getApplicationContext();
        AlarmManager alarmManager2 = (AlarmManager)applicationcontext2.getSystemService(Context.ALARM_SERVICE);
        int autoupdateHour = 6;
        Calendar calendar2 = Calendar.getInstance();
        // Starts from today's date with the fields set below. A start time already in the past
        // makes AlarmManager fire the first repeat promptly.
        calendar2.setTimeInMillis(System.currentTimeMillis());
        calendar2.set(11, autoupdateHour);
        calendar2.set(12, 0);
        calendar2.set(13, 0);
        calendar2.set(14, 0);

        long calls = calendar2.getTimeInMillis();
        Intent alarmReceiverIntent2 = new Intent(applicationcontext2, ServiceReceiver.class);
        alarmReceiverIntent2.setAction("com.draletro.simplenavbarfree.ServiceReceiver.SERVICEACTION");
        // Request codes 61 and 31 differ so the two PendingIntents for the same intent do not
        // replace each other.
        alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, calls, AlarmManager.INTERVAL_HALF_DAY, PendingIntent.getBroadcast(applicationcontext2, 31, alarmReceiverIntent2, 268435456));

        // Returning false marks the job finished. The alarms are set synchronously, so no work
        // remains.
        return false;}

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
