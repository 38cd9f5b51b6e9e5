// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.interfaces;

public interface SDKThrowableFunction<F, T, E extends Exception> {

    T apply(F from) throws E;
}
