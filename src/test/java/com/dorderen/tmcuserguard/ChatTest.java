/*
 * Checks the chat screen end to end against the test server. Rows load from the server, with the
 * admin's messages in one layout and the guard's own in another. A blank message is refused
 * locally, and a sent message is stored once and shown once despite the screen's periodic refresh.
 * The test also counts java.util.Timer threads to check that taking the chat fragment down and up
 * again leaves no extra polling timer running.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The row's text, checked to stand in the admin's layout or in the guard's own. */
    private static String rowText(ListView list, int position, boolean admin) {
        View row = TestSupport.row(list, position);
        View shown = row.findViewById(admin ? R.id.adminMessageLayoutChatList : R.id.myMessageLayoutChatList);
        View hidden = row.findViewById(admin ? R.id.myMessageLayoutChatList : R.id.adminMessageLayoutChatList);
        // Each row holds both layouts and hides one, so checking both visibilities catches a row
        // that shows the wrong side or both sides.
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
        return ((TextView) row.findViewById(admin ? R.id.adminMessageTextChatList : R.id.myMessageTextChatList)).getText().toString();
    }

    @Test
    public void chatShowsTheAdminsRowsRefusesABlankMessageAndShowsASentOneOnce() throws Exception {
        MainActivity main = TestSupport.openScreen(1, R.id.menu_chat);
        ListView list = main.findViewById(R.id.listviewMessgaeListChatFrag);
        EditText box = main.findViewById(R.id.msgTextMessgaeListChatFrag);
        // The server starts the chat with one admin message, so a count of one means the first
        // load has arrived.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Welcome to the guard chat", rowText(list, 0, true));

        int stored = BackendServer.chats.size();
        // A message of spaces counts as blank: the error is set and nothing reaches the server, so
        // its chat store keeps its size.
        box.setText("   ");
        main.findViewById(R.id.sendMessgaeListChatFrag).performClick();
        assertEquals("Please write a message", box.getError());
        assertEquals(stored, BackendServer.chats.size());

        box.setText("Gate 2 is clear");
        main.findViewById(R.id.sendMessgaeListChatFrag).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // After a successful send, the input is cleared and the message appears as row 1 in the
        // guard's own layout.
        assertEquals("", box.getText().toString());
        assertEquals("Gate 2 is clear", rowText(list, 1, false));
        assertEquals(stored + 1, BackendServer.chats.size());

        // Half a second gives the screen's timer a chance to refresh. The count staying at two
        // shows that the sent message is not added a second time.
        Thread.sleep(500);
        TestSupport.shown(main);
        assertEquals(2, list.getAdapter().getCount());

        // Detaching and reattaching the fragment tears its view down and builds it again. The
        // Timer thread count returning to its earlier value means the old timer was stopped rather
        // than left running beside a new one.
        int pollers = pollingThreads();
        Fragment chat = TestSupport.shown(main);
        main.getSupportFragmentManager().beginTransaction().detach(chat).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(chat).commitNow();
        TestSupport.waitFor(() -> pollingThreads() == pollers);
    }

    /** The live threads of java.util.Timer, one per chat screen that polls. */
    private static int pollingThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }
}
