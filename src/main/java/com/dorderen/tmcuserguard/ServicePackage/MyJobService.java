/*
 * JobService that posts a location notification which opens the system Settings screen when
 * tapped. onStartJob starts a background thread and returns true, so the job stays running until
 * the thread, having posted the notification repeatedly, calls jobFinished without asking for a
 * reschedule.
 */
package com.dorderen.tmcuserguard.ServicePackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.dorderen.tmcuserguard.R;

public class MyJobService extends JobService {
    private static String TAG = MyJobService.class.getSimpleName();
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        startWorkOnNewThread(jobParameters);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void showNotification() {
        NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationInt = new Intent(Settings.ACTION_SETTINGS);
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(), 0, notificationInt, PendingIntent.FLAG_UPDATE_CURRENT);

        // The second setContentTitle call overrides the first, so the title shown is Guard Board
        // App.
        Notification.Builder notification = new Notification.Builder(getApplicationContext())
                .setContentTitle("Enable Location")
                .setContentText("Please enable your location").setContentTitle("Guard Board App").setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntentNotification);
        Notification notify = notification.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_SOUND;
        // The fixed id 0 makes each post replace the previous notification rather than add a new
        // one.
        notif.notify(0, notify);
    }

    private void startWorkOnNewThread(final JobParameters jobParameters) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doWork(jobParameters);
            }
        }).start();
    }

    private void doWork(JobParameters jobParameters) {
        // Posts 1000 times with a 10 ms sleep between posts, so the loop takes at least ten
        // seconds. Because the id is fixed, only one notification stays visible.
        for (int i = 0; i < 1000; i++) {
            showNotification();
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }

        Log.d(TAG, "Job finished!");
        // Passing false tells the scheduler not to retry this run of the job.
        jobFinished(jobParameters, false);
    }
}
