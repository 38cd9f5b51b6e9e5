// Stand-in for Google Play services' ResultCallback: receives a PendingResult's outcome.
package com.google.android.gms.common.api;

/**
 * Callers override either onResult or its short form a; the result is handed to onResult, which
 * passes it on to a.
 */
public interface ResultCallback<R> {

    default void onResult(R result) {
        a(result);
    }

    default void a(R result) {
    }
}
