// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Base of the cloud models: their JSON form (Gson, field names as declared) is what they are
 * parcelled as, compared by and printed as.
 */
public abstract class JsonModel implements Parcelable {

    private static final Gson GSON = new Gson();

    protected static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return GSON.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    /**
     * A deep copy, through the JSON form; builders hand these out so that they stay reusable.
     */
    protected static <T> T copy(T model, Class<T> type) {
        return GSON.fromJson(GSON.toJson(model), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass() && GSON.toJsonTree(this).equals(GSON.toJsonTree(o)));
    }

    @Override
    public int hashCode() {
        return GSON.toJsonTree(this).hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + GSON.toJson(this);
    }
}
