/*
 * Two location sync states, each with a numeric code (0 or 1). fromValue maps a code back to its
 * state and throws IllegalArgumentException for any other code, such as 2.
 */
package io.kontakt.app.common.model;

public enum LocationSyncStatus {

	SYNC_NOT_NEED(0),
	SYNC_NEEDED(1);

	private int value;

	LocationSyncStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static LocationSyncStatus fromValue(int value) throws IllegalArgumentException {
		for (LocationSyncStatus syncStatus : LocationSyncStatus.values()) {
			if (value == syncStatus.value) {
				return syncStatus;
			}
		}

		throw new IllegalArgumentException("Value is not supported");
	}
}
