/*
 * Exercises LoginActivity against the test server: local field checks, a refused and an accepted
 * login, the forgot-password request, and the remember-me option after logout. A successful login
 * is detected by waiting for the next started activity. The session is then read through a fresh
 * SessionManager on the same application, which shows the values were stored rather than held by
 * the activity. The server knows guard1 and guard2 with their passwords.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorderen.tmcuserguard.ActivityPackage.LoginActivity;
import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;
    private EditText username, password;

    @Before
    public void open() throws Exception {
        // The server is started before each test so requests sent from the form are answered.
        BackendServer.start(8099);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        username = login.findViewById(R.id.usernameTextLogin);
        password = login.findViewById(R.id.passwordTextLogin);
    }

    private Intent logIn(String user, String pass) throws Exception {
        username.setText(user);
        password.setText(pass);
        login.findViewById(R.id.loginCardLogin).performClick();
        // A one-element array lets the lambda store the intent it polls for, since locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginChecksFieldsRefusesAWrongPairAndFillsTheSession() throws Exception {
        // Fields are checked in order: an empty username is flagged first, and the password gets
        // its error only once the username is filled.
        login.findViewById(R.id.loginCardLogin).performClick();
        assertEquals("Please enter username", username.getError());
        username.setText("guard1");
        login.findViewById(R.id.loginCardLogin).performClick();
        assertEquals("Please enter password", password.getError());
        // No toast means neither empty-field case sent a request.
        assertNull(ShadowToast.getLatestToast());

        password.setText("wrong");
        login.findViewById(R.id.loginCardLogin).performClick();
        TestSupport.toastSays("Wrong username or password");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A refused login writes nothing to the session, so the user id stays null.
        assertNull(session.getUSERID());

        Intent main = logIn("guard1", "secret1");
        // Success opens MainActivity and stores guard1's profile: user id 1, name, mobile, address
        // and office 1.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", session.getUSERID());
        assertEquals("guard1", session.getUsername());
        assertEquals("Anil", session.getFname());
        assertEquals("9876543210", session.getMobile());
        assertEquals("Gate 2, Main Road", session.getAddress());
        assertEquals("1", session.getOfficeId());
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownUsers() throws Exception {
        login.findViewById(R.id.forgotTextLogin).performClick();
        assertEquals("Please enter username", username.getError());

        username.setText("guard1");
        login.findViewById(R.id.forgotTextLogin).performClick();
        // Forgot password needs only the username. A known user gets the sent message and an
        // unknown one gets the wrong-username toast, both from the server's reply.
        TestSupport.toastSays("Password has been send to your registered mobile number");

        username.setText("nobody");
        login.findViewById(R.id.forgotTextLogin).performClick();
        TestSupport.toastSays("Wrong username");
    }

    @Test
    public void rememberMeRefillsTheFormAfterLogout() throws Exception {
        ((CheckBox) login.findViewById(R.id.rememberTextLogin)).setChecked(true);
        // With remember me checked, logging in as guard2 keeps the credentials for the next login
        // form.
        MainActivity main = TestSupport.main(logIn("guard2", "secret2"));

        // Logout clears the session's user id and starts LoginActivity.
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUSERID());

        // A new LoginActivity built from that intent finds the saved username, password and
        // checked box, so the form is refilled even though the session is empty.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("guard2", ((EditText) again.findViewById(R.id.usernameTextLogin)).getText().toString());
        assertEquals("secret2", ((EditText) again.findViewById(R.id.passwordTextLogin)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberTextLogin)).isChecked());
    }
}
