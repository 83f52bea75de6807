/*
 * Holds either an int image value or a list of categories, depending on which constructor is used;
 * the other field stays at 0 or null.
 */
package com.melvoria.kavithaisolai.network.response;

import java.util.ArrayList;
import java.util.List;

//CategoryImage.java

public class CategoryImage {

    int image;

    ArrayList<Category> categories;

    public CategoryImage(int image) {
        this.image = image;
    }

    /**
     * The list must actually be an ArrayList or the cast throws ClassCastException; it is stored
     * by reference, not copied.
     */
    public CategoryImage(List<Category> categoryList) {
        categories = (ArrayList<Category>) categoryList;
    }


    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
