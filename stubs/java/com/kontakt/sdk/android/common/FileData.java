// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common;

public class FileData {

    private final byte[] data;

    public FileData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
