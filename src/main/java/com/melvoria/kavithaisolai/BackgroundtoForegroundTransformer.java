/*
 * Page transformer that shrinks each page toward its center and slides it sideways as a ViewPager
 * scrolls.
 */
package com.melvoria.kavithaisolai;

import android.view.View;

import com.eftimoff.viewpagertransformers.BaseTransformer;

public class BackgroundtoForegroundTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        final float height = view.getHeight();
        final float width = view.getWidth();
        // Scale is never below 0.5: position 0.2 gives 0.8, anything from 0.5 to 1.5 gives 0.5,
        // and pages left of center stay at 1.
        float scale = min(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        // Left-side pages slide by their full offset, while right-side pages move left by a
        // quarter of theirs.
        view.setTranslationX(position < 0f ? width * position : -width * position * 0.25f);
    }
    private static final float min(float val, float min) {
        return val < min ? min : val;
    }
}
