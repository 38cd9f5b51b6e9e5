// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.common.profile.ISecureProfile;

import java.util.List;

public class SimpleSecureProfileListener implements SecureProfileListener {

    @Override
    public void onProfileDiscovered(ISecureProfile profile) {
    }

    @Override
    public void onProfilesUpdated(List<ISecureProfile> profiles) {
    }
}
