/*
 * Helpers shared by the screens: swapping the fragment shown in a container, and checking the form
 * of an email address.
 */
package com.dorderen.tmcuserguard.ClassPackage;

import android.util.Patterns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CommonClass {

    /**
     * Replaces whatever fragment the container holds with the given one. No back-stack entry is
     * kept, so the replaced fragment is destroyed.
     */
    public void changeFragment(int containerId, Fragment fragment, FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
