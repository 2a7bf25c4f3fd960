package com.zenrolio.ethriftdmo.view.widgets.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of an image slider; its pages are FragmentSlider images (see SliderPagerAdapter).
 */
public class SliderView extends ViewPager {

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
