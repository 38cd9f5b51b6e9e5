// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

/**
 * A command the cloud made for one device; its config is the sealed form the device executes.
 */
public class SecureCommand extends JsonModel {

    public static final Creator<SecureCommand> CREATOR = creator(SecureCommand.class);

    private String uniqueId;
    private SecureCommandType type;
    private String config;

    public String getConfig() {
        return config;
    }
}
