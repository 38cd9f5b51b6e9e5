/*
 * A string key-value pair sent as a Parcelable extra in sync broadcasts, written and read back in
 * key-then-value order.
 */
package io.kontakt.app.sync.notifier;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncEvent implements Parcelable {
    private final String key;
    private final String value;

    /**
     * Rebuilds instances through the protected Parcel constructor; fromParcel and
     * newSyncEventArray only forward.
     */
    public static final Parcelable.Creator<SyncEvent> CREATOR =
            new Parcelable.Creator<SyncEvent>() {

                @Override
                public SyncEvent createFromParcel(Parcel source) {
                    return fromParcel(source);
                }

                public SyncEvent fromParcel(Parcel source) {
                    return new SyncEvent(source);
                }

                @Override
                public SyncEvent[] newArray(int size) {
                    return newSyncEventArray(size);
                }

                public SyncEvent[] newSyncEventArray(int size) {
                    return new SyncEvent[size];
                }
            };

    public SyncEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The reads must follow writeToParcel's order, key first; swapping one side would swap the two
     * fields. Null strings round-trip as null.
     */
    protected SyncEvent(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }
}
