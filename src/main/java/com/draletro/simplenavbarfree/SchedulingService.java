/*
 * Job that schedules alarms which broadcast the ServiceReceiver action: one roughly 10 seconds
 * after the job runs, and a repeating one every 12 hours anchored at 06:00 local time today.
 */
package com.draletro.simplenavbarfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {

        final Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long delay =  10000;
        // Measured on the elapsed-realtime clock, so wall-clock changes do not move this one-shot
        // alarm.
        long delayMillis = SystemClock.elapsedRealtime() + delay;
        Intent alarmReceiverIntent = new Intent(context, ServiceReceiver.class);
        alarmReceiverIntent.setAction("com.draletro.simplenavbarfree.ServiceReceiver.SERVICEACTION");
        // Distinct request codes 61 and 31 keep the two PendingIntents apart even though their
        // intents are identical; FLAG_CANCEL_CURRENT cancels an earlier one with the same code
        // before a new one is created.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayMillis, PendingIntent.getBroadcast(context, 61, alarmReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        int autoupdateHour = 6;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        calendar2.set(Calendar.HOUR_OF_DAY, autoupdateHour);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        // When the job runs after 06:00, this first trigger time is already in the past.
        long firstRepeatAt = calendar2.getTimeInMillis();
        Intent alarmReceiverIntent2 = new Intent(context, ServiceReceiver.class);
        alarmReceiverIntent2.setAction("com.draletro.simplenavbarfree.ServiceReceiver.SERVICEACTION");
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstRepeatAt, AlarmManager.INTERVAL_HALF_DAY, PendingIntent.getBroadcast(context, 31, alarmReceiverIntent2, PendingIntent.FLAG_CANCEL_CURRENT));

        // Returning false tells the scheduler the work is finished, so the job ends here.
        return false;}

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
