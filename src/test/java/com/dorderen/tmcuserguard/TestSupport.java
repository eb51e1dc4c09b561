package com.dorderen.tmcuserguard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.dorderen.tmcuserguard.ActivityPackage.MainActivity;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.BackendServer;

/** Starts the server stand-in, signs a guard in and opens MainActivity, and waits for replies. */
final class TestSupport {

    private TestSupport() {
    }

    /** Opens MainActivity as the given guard of the stand-in's data (1 or 2), server running. */
    static MainActivity openMain(int guard) throws Exception {
        BackendServer.start(8099);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUserid(String.valueOf(guard));
        session.setOfficeId(String.valueOf(guard));
        session.setUsername("guard" + guard);
        session.setFname(guard == 1 ? "Anil" : "Meena");
        session.setMobile(guard == 1 ? "9876543210" : "9123456780");
        session.setAddress(guard == 1 ? "Gate 2, Main Road" : "Tower B");
        return main(new Intent());
    }

    /**
     * Opens MainActivity as the device would, after the initializer that the manifest's start-up
     * provider names. Each test has its own Application, so WorkManager's instance from an earlier
     * test is dropped first.
     */
    static MainActivity main(Intent intent) throws Exception {
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        new WorkManagerInitializer().create(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens MainActivity as the guard, then the screen of the menu item. */
    static MainActivity openScreen(int guard, int menuItem) throws Exception {
        MainActivity main = openMain(guard);
        shadowOf(main).clickMenuItem(menuItem);
        shown(main);
        return main;
    }

    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The list's row at the position, the list laid out on a phone-sized screen first. */
    static View row(ViewGroup list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    static void toastSays(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
