package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a received push message (the app reads
 * none of its fields).
 */
public class RemoteMessage {
}
