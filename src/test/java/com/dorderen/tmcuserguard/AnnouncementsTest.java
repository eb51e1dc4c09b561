/*
 * Drives the announcement screens against the local test server. Home and the Notifications tab
 * load the guard's office announcements into list views, and a bare activity hosts
 * NotificationAdapter on its own. Each list check first waits for the adapter to appear, then
 * reads row views through TestSupport and taps a card to check the popup built from that row.
 * Guard 1's office has two announcements, newest first. Guard 2's office has none, which is how
 * the empty reply is exercised.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.AdapterPackage.NotificationAdapter;
import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Announcement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * Reads the text of the TextView with the given id inside a row; a cast failure is thrown if
     * that id names another kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row's card: the popup shows the row's title, text and date, and Close shuts it. */
    private static void tapShowsPopup(View row, String title, String desc, String date) {
        row.findViewById(R.id.clickCardNotificationList).performClick();
        // The popup is taken as the latest dialog Robolectric recorded, so this must run straight
        // after the click, before any other dialog opens.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.findViewById(R.id.titleTextPopupNotification)).getText().toString());
        assertEquals(desc, ((TextView) popup.findViewById(R.id.descTextPopupNotification)).getText().toString());
        assertEquals(date, ((TextView) popup.findViewById(R.id.dateTextPopupNotification)).getText().toString());
        popup.findViewById(R.id.closeTextPopupNotification).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void homeShowsTheProfileAndTheOfficesAnnouncementsNewestFirst() throws Exception {
        // Guard 1's name, mobile and address are the same values LoginTest reads back from the
        // session after logging in as guard1.
        MainActivity main = TestSupport.openMain(1);
        assertEquals("Anil", ((TextView) main.findViewById(R.id.nameTextHomeFragment)).getText().toString());
        assertEquals("9876543210", ((TextView) main.findViewById(R.id.mobileNumberTextHomeFragment)).getText().toString());
        assertEquals("Gate 2, Main Road", ((TextView) main.findViewById(R.id.addressTextHomeFragment)).getText().toString());

        ListView list = main.findViewById(R.id.notificationListHome);
        // The adapter is set only when the server's reply arrives, so the count is read after
        // waiting rather than right after openMain.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the newer announcement, which is how the newest-first order is checked.
        assertEquals("Uniform check", text(TestSupport.row(list, 0), R.id.titleTextListNotification));
        assertEquals("Night shift", text(TestSupport.row(list, 1), R.id.titleTextListNotification));
        tapShowsPopup(TestSupport.row(list, 1), "Night shift", "Report at 10 pm sharp", "2026-12-01 09:00:00");
        // Opening Main leaves a non-empty token stored on the server under user id 1.
        assertTrue(BackendServer.tokens.get("1").length() > 0);
    }

    /** Opens Notifications once Home's own request is answered, so each reply reaches its screen. */
    private static MainActivity openNotifications(int guard) throws Exception {
        MainActivity main = TestSupport.openMain(guard);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(main).clickMenuItem(R.id.menu_notification);
        return main;
    }

    @Test
    public void notificationsListTheOfficesAnnouncementsOrSayNoneFound() throws Exception {
        MainActivity main = openNotifications(1);
        TestSupport.shown(main);
        ListView list = main.findViewById(R.id.notificationListview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Friday 9 am at the main gate", text(TestSupport.row(list, 0), R.id.descriptionTextListNotification));

        // Guard 2's office has no announcements, so the screen only toasts and closes its progress
        // dialog without building a list.
        openNotifications(2);
        TestSupport.toastSays("Notification not found");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationAdapterShowsEachRowAndOpensItsPopup() {
        // A plain AppCompatActivity gives the adapter a themed context without MainActivity or the
        // server, so the rows come only from the two announcements built here.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Announcement> announcements = new ArrayList<>();
        for (String title : new String[]{"Drill", "Audit"}) {
            Announcement announcement = new Announcement();
            announcement.setA_title(title);
            announcement.setA_desc(title + " at noon");
            announcement.setInserted_DT("2026-12-10 12:00:00");
            announcements.add(announcement);
        }
        // A RecyclerView with no layout manager lays out no children, so the row lookups below
        // depend on this line.
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new NotificationAdapter(announcements, activity));
        activity.setContentView(recycler);

        assertEquals("Drill", text(TestSupport.row(recycler, 0), R.id.titleTextListNotification));
        assertEquals("Audit at noon", text(TestSupport.row(recycler, 1), R.id.descriptionTextListNotification));
        // The second child view is the Audit row, since both short rows are laid out from the top
        // without scrolling.
        tapShowsPopup(recycler.getChildAt(1), "Audit", "Audit at noon", "2026-12-10 12:00:00");
    }
}
