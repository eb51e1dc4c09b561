/*
 * Covers the complaint form, the daily health survey and its reminder against the test server.
 * Survey answers are stored on the server per user id and per day, so todaysAnswers reads today's
 * map of question id to option. answerSurvey walks the questions with the yes and no radios and
 * the Next button, whose label turns to Save on the last question. The reminder is
 * HealthSurveyWork run through WorkManager, and runReminder knows its request has finished when
 * the presenter's survey reply is replaced.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.FragmentPackage.ComplaintListFragment;
import com.dorderen.tmcuserguard.FragmentPackage.HomeFragment;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.ResponsePackage.HealthSurveyResponsePojo;
import com.dorderen.tmcuserguard.ServicePackage.HealthSurveyWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Looks up the user's answers, then today's date as yyyy-MM-dd. A missing level at either step
     * yields an empty map rather than null, and the read is done under the server class lock.
     */
    private static Map<String, String> todaysAnswers(String userId) {
        synchronized (BackendServer.class) {
            return BackendServer.answers.getOrDefault(userId, new HashMap<>())
                    .getOrDefault(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new HashMap<>());
        }
    }

    /** Waits for the first question, then answers each in turn (true: yes) and taps Save. */
    private static void answerSurvey(MainActivity main, boolean... yes) throws Exception {
        TextView number = main.findViewById(R.id.questionNumTexthealthSurvey);
        Button next = main.findViewById(R.id.nextButtonhealthSurvey);
        // The question number reads as the index followed by " : ", so "1 : " means the first
        // question has arrived.
        TestSupport.waitFor(() -> "1 : ".equals(number.getText().toString()));
        for (int i = 0; i < yes.length; i++) {
            assertEquals((i + 1) + " : ", number.getText().toString());
            // With three answers the button reads Next for i 0 and 1 and Save for i 2.
            assertEquals(i == yes.length - 1 ? "Save" : "Next", next.getText().toString());
            main.findViewById(yes[i] ? R.id.yesRadioHealthSuvrey : R.id.noRadioHealthSuvrey).performClick();
            next.performClick();
        }
    }

    @Test
    public void complaintIsCheckedThenSavedAndHomeReturns() throws Exception {
        MainActivity main = TestSupport.openScreen(1, R.id.menu_complaint);
        EditText title = main.findViewById(R.id.complaintTitleText);
        EditText desc = main.findViewById(R.id.complaintDescText);
        int stored = BackendServer.complaints.size();

        title.setText("Broken gate");
        // A title alone is refused: the description gets the error and nothing is sent.
        main.findViewById(R.id.complaintSubmitCard).performClick();
        assertEquals("Please enter complaint description", desc.getError());

        desc.setText("The side gate does not lock");
        main.findViewById(R.id.complaintSubmitCard).performClick();
        TestSupport.toastSays("Complaint registered successfully");
        // After saving, the app returns to HomeFragment.
        assertTrue(TestSupport.shown(main) instanceof HomeFragment);

        assertEquals(stored + 1, BackendServer.complaints.size());
        // The new complaint sits at index stored. Besides the form's text, it carries guard 1's
        // id, office, mobile and username from the session.
        Map<String, String> complaint = BackendServer.complaints.get(stored);
        assertEquals("Broken gate", complaint.get("complaint"));
        assertEquals("The side gate does not lock", complaint.get("complaint_desc"));
        assertEquals("1", complaint.get("guard_id"));
        assertEquals("1", complaint.get("office"));
        assertEquals("9876543210", complaint.get("mobile_no"));
        assertEquals("guard1", complaint.get("guard_name"));
    }

    @Test
    public void surveyAsksEachQuestionAndSavesTheAnswers() throws Exception {
        MainActivity main = TestSupport.openScreen(1, R.id.menu_survey);
        TextView number = main.findViewById(R.id.questionNumTexthealthSurvey);
        TestSupport.waitFor(() -> "1 : ".equals(number.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.thankYouTextHealthSurvey).getVisibility());
        assertEquals("Do you have a fever?", ((TextView) main.findViewById(R.id.questionTexthealthSurvey)).getText().toString());

        // Next without a chosen option only toasts and stays on question 1.
        main.findViewById(R.id.nextButtonhealthSurvey).performClick();
        assertEquals("Please select options", ShadowToast.getTextOfLatestToast());
        assertEquals("1 : ", number.getText().toString());
        RadioButton yes = main.findViewById(R.id.yesRadioHealthSuvrey);
        RadioButton no = main.findViewById(R.id.noRadioHealthSuvrey);
        // The two radios exclude each other: clicking no after yes leaves only no checked.
        yes.performClick();
        no.performClick();
        assertFalse(yes.isChecked());
        assertTrue(no.isChecked());

        // With the server stopped, the last tap fails with the network error and the screen stays
        // on the last question. After the restart, one more tap on Save sends the answers.
        BackendServer.stop();
        answerSurvey(main, false, true, false);
        TestSupport.toastSays(main.getString(R.string.network_error));
        BackendServer.start(8099);
        main.findViewById(R.id.nextButtonhealthSurvey).performClick();
        TestSupport.toastSays("Survey successfully saved");
        assertEquals(View.VISIBLE, main.findViewById(R.id.thankYouTextHealthSurvey).getVisibility());
        Map<String, String> expected = new HashMap<>();
        // Yes is sent as 1 and no as 2, keyed by question id, so the answers no, yes, no become 1
        // to 2, 2 to 1 and 3 to 2.
        expected.put("1", "2");
        expected.put("2", "1");
        expected.put("3", "2");
        assertEquals(expected, todaysAnswers("1"));

        // Reopened on the same day, the survey gets no questions from the server, so the screen
        // shows only the thank-you text.
        shadowOf(main).clickMenuItem(R.id.menu_survey);
        TestSupport.waitFor(() -> PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.thankYouTextHealthSurvey).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.showSurveyLayoutHealthSurvey).getVisibility());
    }

    /** Runs the reminder once through WorkManager and waits for the server's reply to reach it. */
    private static void runReminder() throws Exception {
        // Each reply replaces the presenter's stored pojo, so waiting for a different reference
        // shows that the work's request has come back.
        HealthSurveyResponsePojo before = PresenterManager.getmInstance().getHealthSurveyResponsePojo();
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(OneTimeWorkRequest.from(HealthSurveyWork.class));
        TestSupport.waitFor(() -> PresenterManager.getmInstance().getHealthSurveyResponsePojo() != before);
    }

    @Test
    public void reminderPostsTheSurveyNotificationUntilTheSurveyIsAnswered() throws Exception {
        // Opening Main enqueues the daily reminder as unique work under
        // MainActivity.HEALTH_SURVEY_WORK, waiting for its next run.
        TestSupport.openMain(2);
        List<WorkInfo> daily = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(MainActivity.HEALTH_SURVEY_WORK).get();
        assertEquals(WorkInfo.State.ENQUEUED, daily.get(0).getState());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Guard 2 has not answered today, so the reminder posts one notification whose tap intent
        // carries from=survey.
        runReminder();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Today's Survey ", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("survey", tap.getStringExtra("from"));

        MainActivity main = TestSupport.main(tap);
        // Main opened from the tap intent shows ComplaintListFragment, and the survey is then
        // answered from that screen.
        assertTrue(TestSupport.shown(main) instanceof ComplaintListFragment);
        answerSurvey(main, false, false, false);
        TestSupport.toastSays("Survey successfully saved");

        runReminder();
        // Once today's answers exist, the reminder posts nothing new, so the count stays at one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
