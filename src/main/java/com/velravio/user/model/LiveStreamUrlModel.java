package com.velravio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stream URL option with a label, url and quality.
 */
public class LiveStreamUrlModel implements Parcelable {
    String label;
    String url;
    String quality;

    public LiveStreamUrlModel(String label, String url, String quality) {
        this.label = label;
        this.url = url;
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Only label and url are read from a parcel, so quality is null after a round trip through a
     * Parcel.
     */
    protected LiveStreamUrlModel(Parcel in) {
        label = in.readString();
        url = in.readString();
    }

    public static final Creator<LiveStreamUrlModel> CREATOR = new Creator<LiveStreamUrlModel>() {
        @Override
        public LiveStreamUrlModel createFromParcel(Parcel in) {
            return new LiveStreamUrlModel(in);
        }

        @Override
        public LiveStreamUrlModel[] newArray(int size) {
            return new LiveStreamUrlModel[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The write order must match the read order in the Parcel constructor: label, then url.
     * Quality is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
