// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

public interface WriteListener {

    void onWriteSuccess(WriteResponse response);

    void onWriteFailure(ErrorCause cause);

    /**
     * What the device answered to a write, and when (Unix time, seconds).
     */
    class WriteResponse {

        private final String extra;
        private final long unixTimestamp;

        public WriteResponse(String extra, long unixTimestamp) {
            this.extra = extra;
            this.unixTimestamp = unixTimestamp;
        }

        public String getExtra() {
            return extra;
        }

        public long getUnixTimestamp() {
            return unixTimestamp;
        }

        @Override
        public String toString() {
            return "WriteResponse{extra=" + extra + ", unixTimestamp=" + unixTimestamp + "}";
        }
    }
}
