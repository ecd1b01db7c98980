/*
 * Carries a posted notification's package name, title and details as a Parcelable, so the three
 * strings can travel inside an Intent. The Parcel constructor must read the strings in the order
 * writeToParcel writes them (pack, title, details), or the fields come back swapped.
 */
package com.zenroro.amoled.always.on.display;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's own notification parcel: HandlNotification fills it from a posted notification and
 * hands it to HUD as an intent extra.
 */
public class Notification implements Parcelable {
    /**
     * Only pack has a getter here; title and details are set and parcelled but not read back by
     * this class.
     */
    private String pack, title, details;

    public Notification() {
    }

    private Notification(Parcel in) {
        pack = in.readString();
        title = in.readString();
        details = in.readString();
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pack);
        dest.writeString(title);
        dest.writeString(details);
    }
}
