/*
 * Stand-in for Google Play services, which cannot run here: receives a Task's error.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
