/*
 * Covers the app's background pieces outside the UI flows: the location job MainActivity schedules
 * when GPS is off, the job-intent service's queueing, the LocationsDB SQLite store and the
 * GPSLocation helper. The fields reach the application's JobScheduler and a shadow of its
 * LocationManager, which the tests use to switch the GPS provider and feed fixes. Pending jobs,
 * notifications and toasts are read back from Robolectric's system-service shadows, not from the
 * classes under test.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorderen.tmcuserguard.ClassPackage.GPSLocation;
import com.dorderen.tmcuserguard.ClassPackage.LocationClass;
import com.dorderen.tmcuserguard.SQLiteDatabasePackage.LocationsDB;
import com.dorderen.tmcuserguard.ServicePackage.MyJobService;
import com.dorderen.tmcuserguard.ServicePackage.MyJonIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    /**
     * Shadowing the LocationManager lets each test enable or disable the GPS provider and set its
     * last known fix without a device.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    @Test
    public void withGpsOffMainSchedulesTheLocationJobWhichPostsTheSettingsNotification() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TestSupport.openMain(1);
        boolean scheduled = false;
        // Any pending job whose service component is MyJobService counts, and other jobs may also
        // be pending, so the flag is or-ed rather than overwritten.
        for (JobInfo job : jobs.getAllPendingJobs()) {
            scheduled |= job.getService().getClassName().equals(MyJobService.class.getName());
        }
        assertTrue(scheduled);

        MyJobService service = Robolectric.setupService(MyJobService.class);
        // onStartJob is called directly with null parameters. Returning true means the job keeps
        // running on its own thread, which is why the test later waits for it to report finished.
        assertTrue(service.onStartJob(null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted from that background work under id 0, so the test polls until
        // it exists.
        TestSupport.waitFor(() -> shadowOf(manager).getNotification(0) != null);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Guard Board App", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please enable your location", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the system Settings screen rather than a screen of the
        // app.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(notification.contentIntent).getSavedIntent().getAction());
        TestSupport.waitFor(() -> shadowOf(service).getIsJobFinished());
    }

    @Test
    public void intentServiceQueuesItsWorkForItself() {
        // enqueueWork hands the intent to JobScheduler as a pending job instead of running it, so
        // the test can read the job back by its id.
        MyJonIntentService.enqueueWork(app, new Intent().putExtra("inputExtra", "shift"));
        // The test expects the service to use job id 123. With no pending job under that id,
        // getPendingJob returns null and the next line throws.
        JobInfo job = jobs.getPendingJob(123);
        assertEquals(MyJonIntentService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void locationsDbAddsListsCountsAndDeletes() {
        // Each test runs with a fresh application, so the database starts empty and the two rows
        // added below are the only ones.
        LocationsDB db = new LocationsDB(app);
        for (String area : new String[]{"Gate 1", "Gate 2"}) {
            LocationClass location = new LocationClass();
            location.setLat("19.07");
            location.setLog("72.87");
            location.setArea(area);
            location.setOther("patrol");
            location.setDatetime("2026-12-16 10:00:00");
            db.addLocation(location);
        }
        List<LocationClass> stored = db.getAllLocations();
        assertEquals(2, stored.size());
        assertEquals("Gate 1", stored.get(0).getArea());
        assertEquals("Gate 2", stored.get(1).getArea());
        LocationClass first = stored.get(0);
        assertEquals("19.07 72.87 patrol 2026-12-16 10:00:00",
                first.getLat() + " " + first.getLog() + " " + first.getOther() + " " + first.getDatetime());
        // Ids follow insert order and differ by one, and getAllLocations returns the rows in that
        // order.
        assertEquals(stored.get(0).getId() + 1, stored.get(1).getId());
        assertEquals(2, db.getAllLocationCount());
        // del reports how many rows it removed, 2 here, and leaves the count at zero.
        assertEquals(2, db.del());
        assertEquals(0, db.getAllLocationCount());
    }

    @Test
    public void gpsLocationNeedsThePermissionAndGpsThenGivesTheLastFix() {
        GPSLocation gpsLocation = new GPSLocation(app);
        // Without ACCESS_FINE_LOCATION the helper returns null and toasts instead of giving a fix.
        assertNull(gpsLocation.getLocation());
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the permission granted but GPS off, it again returns null, now with the
        // enable-location toast.
        assertNull(gpsLocation.getLocation());
        assertEquals("Please Enable Location", ShadowToast.getTextOfLatestToast());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // With GPS on, the helper returns the provider's last known fix, here 19.07 and 72.87.
        Location got = gpsLocation.getLocation();
        assertEquals(19.07, got.getLatitude(), 1e-9);
        assertEquals(72.87, got.getLongitude(), 1e-9);
        // After a fix is delivered, no GPS listener stays registered, so the helper does not keep
        // receiving updates.
        gps.simulateLocation(fix);
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
