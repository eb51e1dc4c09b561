/*
 * Tests the office screens: the list loaded from the test server, and the insert form. The form
 * validates its fields, needs a GPS fix, and posts the office with the fix's coordinates and the
 * guard's session values. Before each test both location permissions are granted and the GPS
 * shadow is kept, so each test can enable the provider, set or clear its last known fix, and
 * simulate new fixes. Saved offices are read back from BackendServer.offices, with lastOffice
 * taking the BackendServer class lock.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.FragmentPackage.OfficeInsertFragment;
import com.dorderen.tmcuserguard.FragmentPackage.OfficeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    private ShadowLocationManager gps;

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current time.
     */
    private static Location fix(double lat, double log) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(log);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Opens Offices, waits as the user does for the list's spinner to close, then the add card. */
    private static MainActivity openInsert(int guard) throws Exception {
        MainActivity main = TestSupport.openScreen(guard, R.id.menu_office);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.addOfficeCardOfficeLIst).performClick();
        assertTrue(TestSupport.shown(main) instanceof OfficeInsertFragment);
        return main;
    }

    private static void fill(MainActivity main, String name, String mobile, String email, String city, String address) {
        ((EditText) main.findViewById(R.id.officeNameTextOfficeInsert)).setText(name);
        ((EditText) main.findViewById(R.id.mobileNumTextOfficeInsert)).setText(mobile);
        ((EditText) main.findViewById(R.id.emailNumTextOfficeInsert)).setText(email);
        ((EditText) main.findViewById(R.id.cityNumTextOfficeInsert)).setText(city);
        ((EditText) main.findViewById(R.id.addressTextOfficeInsert)).setText(address);
    }

    /**
     * The newest office is the last element of the list. The size is read inside the same lock as
     * the get, so another append cannot slip between them.
     */
    private static Map<String, String> lastOffice() {
        synchronized (BackendServer.class) {
            return BackendServer.offices.get(BackendServer.offices.size() - 1);
        }
    }

    @Test
    public void officeListIsEmptyThenShowsTheAddedOffice() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Guard 2 has no offices yet, so the first open only toasts. The last known fix is set now
        // so the insert later has coordinates without waiting.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.0760, 72.8777));
        TestSupport.openScreen(2, R.id.menu_office);
        TestSupport.toastSays("Office list not found");

        MainActivity main = openInsert(2);
        fill(main, "Tower B Lobby", "9123456780", "lobby@example.com", "Pune", "Tower B, Baner");
        main.findViewById(R.id.saveCardOfficeInserst).performClick();
        TestSupport.toastSays("Office saved successfully");
        assertTrue(TestSupport.shown(main) instanceof OfficeListFragment);
        ListView list = main.findViewById(R.id.officeLstView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = TestSupport.row(list, 0);
        // The list adapter prefixes each value with a space.
        assertEquals(" Tower B Lobby", ((TextView) row.findViewById(R.id.officeNameTextOfficeLIst)).getText().toString());
        assertEquals(" 9123456780", ((TextView) row.findViewById(R.id.officeNumberTextOfficeLIst)).getText().toString());
        assertEquals(" lobby@example.com", ((TextView) row.findViewById(R.id.officeEmailTextOfficeLIst)).getText().toString());
        assertEquals(" Pune", ((TextView) row.findViewById(R.id.officeCityTextOfficeLIst)).getText().toString());

        Map<String, String> office = lastOffice();
        // The latitude went in as 19.0760 and is stored as 19.076, because the double is turned
        // into text without the trailing zero.
        assertEquals("19.076", office.get("lat"));
        assertEquals("72.8777", office.get("log"));
        // inserted_by and user_id come from guard 2's session, not from the form.
        assertEquals("guard2", office.get("inserted_by"));
        assertEquals("2", office.get("user_id"));

        // An office without city and email is appended directly on the server, so the reopened
        // list has two rows and the second lacks those keys.
        synchronized (BackendServer.class) {
            Map<String, String> bare = new HashMap<>(lastOffice());
            bare.remove("city");
            bare.remove("email");
            BackendServer.offices.add(bare);
        }
        ListView again = TestSupport.openScreen(2, R.id.menu_office).findViewById(R.id.officeLstView);
        TestSupport.waitFor(() -> again.getAdapter() != null);
        // Row 0's view is passed back as the convert view for row 1. The checks below show the
        // adapter blanks email and city instead of leaving row 0's values in the recycled view.
        View recycled = again.getAdapter().getView(1, again.getAdapter().getView(0, null, again), again);
        assertEquals("", ((TextView) recycled.findViewById(R.id.officeEmailTextOfficeLIst)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.officeCityTextOfficeLIst)).getText().toString());
    }

    @Test
    public void insertChecksTheFieldsInOrderAndWaitsForAFix() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on but has no last known fix, so a valid form cannot be sent until a fix arrives.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = openInsert(1);
        int stored = BackendServer.offices.size();
        View save = main.findViewById(R.id.saveCardOfficeInserst);
        // Each case fills all five fields with exactly one invalid value, then gives the id of the
        // field expected to show the error and the error text. The fields before the bad one are
        // valid, which checks the order name, mobile, email, city, address. A five-digit mobile,
        // the email a@b and a city of one space are all refused.
        Object[][] cases = {
                {"", "9876543210", "a@b.com", "Mumbai", "Road 1", R.id.officeNameTextOfficeInsert, "Please enter office name"},
                {"Gate", "98765", "a@b.com", "Mumbai", "Road 1", R.id.mobileNumTextOfficeInsert, "Please enter correct contact number"},
                {"Gate", "9876543210", "a@b", "Mumbai", "Road 1", R.id.emailNumTextOfficeInsert, "Please enter correct email id"},
                {"Gate", "9876543210", "a@b.com", " ", "Road 1", R.id.cityNumTextOfficeInsert, "Please enter city"},
                {"Gate", "9876543210", "a@b.com", "Mumbai", "", R.id.addressTextOfficeInsert, "Please enter address"},
        };
        for (Object[] c : cases) {
            fill(main, (String) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4]);
            save.performClick();
            assertEquals(c[6], ((EditText) main.findViewById((Integer) c[5])).getError());
        }

        fill(main, "North Gate", "9876543210", "north@example.com", "Mumbai", "Road 1");
        save.performClick();
        // With no fix, the form only asks the user to wait, and the server's office count stays
        // the same.
        TestSupport.toastSays("Please wait for few seconds");
        assertEquals(stored, BackendServer.offices.size());

        // simulateLocation hands the fix to the GPS listener the insert screen registered, so the
        // next save has coordinates; 18.5204 is stored as sent.
        gps.simulateLocation(fix(18.5204, 73.8567));
        TestSupport.shown(main);
        save.performClick();
        TestSupport.toastSays("Office saved successfully");
        assertEquals("North Gate", lastOffice().get("name"));
        assertEquals("18.5204", lastOffice().get("lat"));
    }

    @Test
    public void insertWithGpsOffAsksForTheSettingsAndSendsOnlyAfterAFix() throws Exception {
        // With GPS off, saving a valid form starts the location-source settings screen for a
        // result and sends nothing.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = openInsert(1);
        int stored = BackendServer.offices.size();
        fill(main, "South Gate", "9876543210", "south@example.com", "Mumbai", "Road 2");
        main.findViewById(R.id.saveCardOfficeInserst).performClick();
        TestSupport.shown(main);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.getAction());
        assertEquals(stored, BackendServer.offices.size());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once the provider is on and a fix arrives, a second tap saves the office with that fix
        // and no further settings request is made.
        gps.simulateLocation(fix(12.9716, 77.5946));
        TestSupport.shown(main);
        main.findViewById(R.id.saveCardOfficeInserst).performClick();
        TestSupport.toastSays("Office saved successfully");
        assertEquals("South Gate", lastOffice().get("name"));
        assertEquals("77.5946", lastOffice().get("log"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        TestSupport.shown(main);
        // After the save, no GPS listener is left registered.
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
