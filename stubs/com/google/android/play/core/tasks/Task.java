/*
 * Stand-in for Play Core's Task (com.google.android.play.core.tasks), which is not served here: the
 * outcome of an asynchronous Play Core call, handed to its listeners on the main looper.
 */
package com.google.android.play.core.tasks;

public abstract class Task<T> {

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
