// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging):
// the real library needs Google Play services and Firebase servers, which are not available in a
// form that runs here. A run makes a message with RemoteMessage.Builder and delivers it to the
// app's FirebaseMessagingService (see FirebaseMessagingService).
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: a data map and an optional notification part (title, body). */
public final class RemoteMessage implements Parcelable {

    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    /** The data payload; empty, never null, when the message has none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The title, or null. */
        public String getTitle() {
            return title;
        }

        /** The body text, or null. */
        public String getBody() {
            return body;
        }
    }

    /** Makes a message, e.g. {@code new RemoteMessage.Builder().setNotification("t", "b").addData("k", "v").build()}. */
    public static class Builder {
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        public Builder() {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /** Gives the message a notification part with this title and body (either may be null). */
        public Builder setNotification(String title, String body) {
            this.notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data, notification);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        out.writeBundle(bundle);
        out.writeInt(notification != null ? 1 : 0);
        if (notification != null) {
            out.writeString(notification.title);
            out.writeString(notification.body);
        }
    }

    public static final Parcelable.Creator<RemoteMessage> CREATOR = new Parcelable.Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            Bundle bundle = in.readBundle(RemoteMessage.class.getClassLoader());
            Map<String, String> data = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    data.put(key, bundle.getString(key));
                }
            }
            Notification notification = null;
            if (in.readInt() == 1) {
                notification = new Notification(in.readString(), in.readString());
            }
            return new RemoteMessage(data, notification);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
