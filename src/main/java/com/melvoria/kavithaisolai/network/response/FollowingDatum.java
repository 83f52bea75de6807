package com.melvoria.kavithaisolai.network.response;

//FollowingDatum.java

/**
 * Nothing in the app reads its fields.
 */
public class FollowingDatum {
}
