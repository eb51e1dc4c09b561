/*
 * WorkManager task that runs only when a network is available. It requests the current user's
 * health survey through PresenterManager and posts a notification if the response holds at least
 * one question. The result arrives through the onSuccessHealthSurvey callback, not as a return
 * value. doWork reports success as soon as the request is started, and the failure and network
 * callbacks do nothing.
 */
package com.dorderen.tmcuserguard.ServicePackage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

import java.util.Random;

public class HealthSurveyWork extends Worker implements HealthSurveyListner {
    private SessionManager sessionManager;
    private Context context;

    /**
     * sessionManager is built from the worker's context and supplies the user id sent with the
     * survey request.
     */
    public HealthSurveyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);

    }

    @Override
    public ListenableWorker.Result doWork() {
        if (getIsOnline()) {
            // The listener is set before healthSurvey is called, so this worker is the registered
            // listener when the result arrives.
            PresenterManager.getmInstance().setHealthSurveyListner(this);
            PresenterManager.getmInstance().healthSurvey(sessionManager.getUSERID());
        }
        return ListenableWorker.Result.success();
    }


    /**
     * The channel is created only on Android 8.0 and later, where notifications require one. The
     * tap intent opens MainActivity with the extra from=survey.
     */
    private void showNotification(String task, String desc) {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "task_channel";
        String channelName = "task_name";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        Intent healthIntent = new Intent(getApplicationContext(), MainActivity.class);
        healthIntent.putExtra("from", "survey");
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, healthIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher_nmmc)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(task)
                .setContentText(desc)
                .build();

        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // A random id means each survey notification is posted separately instead of replacing an
        // earlier one.
        manager.notify(new Random().nextInt(), notification);
    }

    private boolean getIsOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device counts as online only when an active network exists and is connected or
        // connecting. With no active network this returns false, and doWork skips the request.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onSuccessHealthSurvey() {
        // Notifies only when the questions array is non-null and has at least one entry. An empty
        // or missing array posts nothing.
        if (PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions() != null && PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length > 0) {
            showNotification("Today's Survey ", "Please complete your today's survey");
        }
    }

    @Override
    public void onFailureHealthSurvey() {

    }

    @Override
    public void onNetworkHealthSurvey() {

    }
}
