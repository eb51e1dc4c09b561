/*
 * Stand-in for Google Play services, which cannot run here: receives a Task's result.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
