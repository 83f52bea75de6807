/*
 * Holds a single int value, firstletter, which starts at 0 and changes only through
 * setFirstletter.
 */
package com.melvoria.kavithaisolai.network.response;

import java.util.List;

//CircleImageletter.java

public class CircleImageletter {

    private int firstletter;

    public CircleImageletter(List<UserPostDatum> userPostData) {
    }

    public int getFirstletter() {
        return firstletter;
    }

    public void setFirstletter(int firstletter) {
        this.firstletter = firstletter;
    }
}
