package io.kontakt.app.sync.model;

/**
 * Two sync states, each tied to a stored int; fromValue reverses getValue.
 */
public enum RestSyncStatus {
    SYNC_NOT_NEED(0), SYNC_NEEDED(1);

    private int value;

    RestSyncStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Linear scan over the constants; for example 1 returns SYNC_NEEDED, while 2 or -1 throws
     * IllegalArgumentException.
     */
    public static RestSyncStatus fromValue(int value) throws IllegalArgumentException {
        for (RestSyncStatus restSyncStatus : RestSyncStatus.values())
            if (value == restSyncStatus.value) {
                return restSyncStatus;
            }
        throw new IllegalArgumentException("Value is not supported");
    }
}
