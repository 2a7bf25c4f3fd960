/*
 * Feeds a pager one page per image URL, with the page count read straight from the list.
 */
package com.zenrolio.ethriftdmo.view.widgets.slider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of an image slider: one FragmentSlider per image URL.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is stored as given, not copied, so adding or removing URLs changes getCount at once
     * and needs notifyDataSetChanged.
     */
    private final List<String> imageUrls;

    public SliderPagerAdapter(FragmentManager fragmentManager, List<String> imageUrls) {
        super(fragmentManager);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new FragmentSlider from the URL at this position each time the pager asks for a
        // page.
        return FragmentSlider.newInstance(imageUrls.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
