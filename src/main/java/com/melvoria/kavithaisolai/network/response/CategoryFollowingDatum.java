package com.melvoria.kavithaisolai.network.response;

//CategoryFollowingDatum.java

/**
 * Nothing in the app reads its fields.
 */
public class CategoryFollowingDatum {
}
