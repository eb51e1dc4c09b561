/*
 * The guard's main screen: one container, main_fragment, showing the screen picked from the
 * options menu. It opens on Home, or on the health survey when started from the survey reminder
 * (extra from=survey). On create it makes sure the daily survey reminder is queued, and when GPS is
 * off it schedules MyJobService to ask the guard to turn location on.
 */
package com.dorderen.tmcuserguard.ActivityPackage;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.FragmentPackage.ChatFragment;
import com.dorderen.tmcuserguard.FragmentPackage.ComplaintFragment;
import com.dorderen.tmcuserguard.FragmentPackage.ComplaintListFragment;
import com.dorderen.tmcuserguard.FragmentPackage.HomeFragment;
import com.dorderen.tmcuserguard.FragmentPackage.NotificationFragment;
import com.dorderen.tmcuserguard.FragmentPackage.OfficeListFragment;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;
import com.dorderen.tmcuserguard.ServicePackage.HealthSurveyWork;
import com.dorderen.tmcuserguard.ServicePackage.MyJobService;

import java.util.concurrent.TimeUnit;

/**
 * Both helper fields are set in onCreate, which runs before any menu callback, so the menu
 * handlers can use them without checks.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Unique name of the daily survey work, under which WorkManager keeps at most one such
     * periodic request.
     */
    public static final String HEALTH_SURVEY_WORK = "health_survey_work";
    /**
     * Fixed job id: scheduling again with the same id replaces the pending job instead of queueing
     * a second prompt.
     */
    private static final int LOCATION_JOB_ID = 7001;

    private CommonClass commonClass;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        commonClass = new CommonClass();
        sessionManager = new SessionManager(this);

        // Only on a fresh start; after recreation such as rotation the FragmentManager restores
        // the shown fragment itself, and replacing it here would discard that screen's state.
        if (savedInstanceState == null) {
            // Calling equals on the literal keeps a missing extra (null) from throwing; "survey"
            // opens the same ComplaintListFragment as the survey menu item, and anything else
            // opens Home.
            if ("survey".equals(getIntent().getStringExtra("from"))) {
                commonClass.changeFragment(R.id.main_fragment, new ComplaintListFragment(), this);
            } else {
                commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), this);
            }
        }

        // The worker is only started while a network connection is up; otherwise it waits for one.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // One-day repeat interval: WorkManager runs the work once per period, at a time it chooses
        // within that period.
        PeriodicWorkRequest surveyWork = new PeriodicWorkRequest.Builder(HealthSurveyWork.class, 1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build();
        // This runs on every onCreate, rotations included; KEEP leaves an already queued request
        // and its schedule as they are, so the daily cycle is not restarted each time.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(HEALTH_SURVEY_WORK, ExistingPeriodicWorkPolicy.KEEP, surveyWork);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is checked only when the screen is created; switching it off later does not schedule
        // the job from here.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // An override deadline of 0 lets the job start as soon as possible, with no other
            // constraints.
            jobScheduler.schedule(new JobInfo.Builder(LOCATION_JOB_ID, new ComponentName(this, MyJobService.class))
                    .setOverrideDeadline(0)
                    .build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item creates a new fragment instance and replaces the current one, so returning to
        // a screen rebuilds it from scratch.
        switch (item.getItemId()) {
            case R.id.menu_home:
                commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), this);
                return true;
            case R.id.menu_notification:
                commonClass.changeFragment(R.id.main_fragment, new NotificationFragment(), this);
                return true;
            case R.id.menu_complaint:
                commonClass.changeFragment(R.id.main_fragment, new ComplaintFragment(), this);
                return true;
            case R.id.menu_survey:
                commonClass.changeFragment(R.id.main_fragment, new ComplaintListFragment(), this);
                return true;
            case R.id.menu_chat:
                commonClass.changeFragment(R.id.main_fragment, new ChatFragment(), this);
                return true;
            case R.id.menu_office:
                commonClass.changeFragment(R.id.main_fragment, new OfficeListFragment(), this);
                return true;
            case R.id.menu_logout:
                // Storing null removes the user id key, so getUSERID returns null afterwards; the
                // other stored details, such as the username, remain.
                sessionManager.setUserid(null);
                startActivity(new Intent(this, LoginActivity.class));
                // finish() takes this screen off the stack so Back from the login screen does not
                // return here.
                finish();
                return true;
            default:
                // Ids not handled above go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
