package com.melvoria.kavithaisolai.network.response;

//NotFollowingDatum.java

/**
 * Nothing in the app reads its fields.
 */
public class NotFollowingDatum {
}
