package com.melvoria.kavithaisolai.network.response;

//NotificationDatum.java

/**
 * Nothing in the app reads its fields.
 */
public class NotificationDatum {
}
