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
     * Label, url and quality are read from a parcel in that order.
     */
    protected LiveStreamUrlModel(Parcel in) {
        label = in.readString();
        url = in.readString();
        quality = in.readString();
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
     * The write order must match the read order in the Parcel constructor: label, then url,
     * then quality.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
        dest.writeString(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
