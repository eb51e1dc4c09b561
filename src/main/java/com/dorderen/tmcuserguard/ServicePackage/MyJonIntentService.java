/*
 * JobIntentService that handles each enqueued intent on its own. It logs the inputExtra string and
 * writes the loop counter into SessionManager every ten seconds, for up to 100 steps, and stops
 * early if the system stops the work.
 */
package com.dorderen.tmcuserguard.ServicePackage;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;

public class MyJonIntentService extends JobIntentService {

    private static final String TAG = "ExampleJobIntentService";
    private SessionManager sessionManager;
    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this service uses job id 123, as JobIntentService requires the same id
        // for all work sent to one class.
        enqueueWork(context, MyJonIntentService.class, 123, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        sessionManager = new SessionManager(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleWork");
        String input = intent.getStringExtra("inputExtra");
        for (int i = 0; i < 100; i++) {
            Log.d(TAG, input + " - " + i);
            sessionManager.setLocPopupCount(i);
            // The stop check runs after each counter write, so a stop takes effect within one
            // ten-second sleep. A full run lasts about 1000 seconds, and the last written count is
            // kept.
            if (isStopped()) return;
            SystemClock.sleep(1000 * 10);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public boolean onStopCurrentWork() {
        Log.d(TAG, "onStopCurrentWork");
        return super.onStopCurrentWork();
    }

}
