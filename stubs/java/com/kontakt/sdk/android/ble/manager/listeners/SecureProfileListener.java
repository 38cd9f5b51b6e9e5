// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.ISecureProfile;

import java.util.List;

public interface SecureProfileListener {

    void onProfileDiscovered(ISecureProfile profile);

    void onProfilesUpdated(List<ISecureProfile> profiles);
}
