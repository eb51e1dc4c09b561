/*
 * Checks the splash screen's routing. With no network and no stored user id it opens
 * LoginActivity, and once the session holds a user id it opens MainActivity, whose first fragment
 * is HomeFragment. It also checks that the splash's link text opens a view intent for the web
 * page.
 */
package com.dorderen.tmcuserguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.dorderen.tmcuserguard.ActivityPackage.LoginActivity;
import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.ActivityPackage.SplashScreenActivity;
import com.dorderen.tmcuserguard.FragmentPackage.HomeFragment;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SplashScreenActivity splash;

    /** The splash, offline, waits and then opens the screen the session calls for. */
    private Intent splashOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash opens its next screen only after a delay, so the helper polls for the started
        // activity instead of reading it at once.
        TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensLoginWithoutSessionAndMainWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
        // Tapping the link text starts an ACTION_VIEW intent for the web address, read back here
        // as the next started activity.
        splash.findViewById(R.id.company_url_text_splash).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example/", web.getDataString());

        // Storing a user id is enough for the splash to treat the guard as logged in.
        new SessionManager(RuntimeEnvironment.getApplication()).setUserid("1");
        Intent main = splashOpens();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity built from the splash's intent shows HomeFragment first.
        assertTrue(TestSupport.shown(TestSupport.main(main)) instanceof HomeFragment);
    }
}
