/*
 * Holds shared static settings: a base server URL and user id values.
 */
package com.melvoria.kavithaisolai;

public class AppConstants {
    public static String Url = "http://poems.example/kavithaisolai/";
    public static int TemporaryUserId;
    public static int UserId = 1;

    public String TAG = "AppInterface";
}
