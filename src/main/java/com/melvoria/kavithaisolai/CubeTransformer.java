/*
 * Rotates ViewPager pages about their shared edge, 90 degrees per page of offset, giving a cube
 * turn; position -0.5 gives -45 degrees.
 */
package com.melvoria.kavithaisolai;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position <= 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(position * 90f);
    }
}
