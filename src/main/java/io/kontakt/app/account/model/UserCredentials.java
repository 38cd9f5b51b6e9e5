/*
 * Parcelable contract exposing an API key and a Manager user object.
 */
package io.kontakt.app.account.model;

import android.os.Parcelable;

import com.kontakt.sdk.android.common.model.Manager;

public interface UserCredentials extends Parcelable {

    String getApiKey();

    Manager getUser();
}
