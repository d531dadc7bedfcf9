/*
 * Stand-in for Firebase Cloud Messaging (the push-server client): not the real library. Only the
 * members the app calls; a message is built by whoever delivers it (a test, or the host).
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    /** title and body both null: a data-only message. */
    public RemoteMessage(String from, String title, String body, Map<String, String> data) {
        this.from = from;
        this.notification = title == null && body == null ? null : new Notification(title, body);
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public String getFrom() { return from; }
    public Notification getNotification() { return notification; }
    public Map<String, String> getData() { return data; }

    public static final class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
