/*
 * Builds one image page per URL string for a ViewPager. Each page inflates a layout, loads its URL
 * with Glide or shows the no_image drawable, and opens a preview through the hosting BaseActivity
 * when tapped. Pages are added to and removed from the container directly, and isViewFromObject
 * matches a page by comparing it with the view that instantiateItem returned. saveState returns
 * null and restoreState does nothing, so the adapter keeps no state of its own across recreation.
 */
package com.zenrolio.ethriftdmo.adapter.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<String> imageModelArrayList;
    private LayoutInflater inflater;
    private Context context;


    /**
     * The context must be a BaseActivity, because tapping an image casts it to one. The list is
     * stored as given, not copied, so after changing it the owner must call notifyDataSetChanged.
     */
    public SlidingImageAdapter(Context context, ArrayList<String> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.img);
        final String imageUrl = imageModelArrayList.get(position);
        // A null or blank URL (for example "  ") shows no_image and gets no click listener. Only a
        // non-blank URL is loaded and made tappable, and Glide shows no_image both while loading
        // and on failure.
        if (imageUrl != null) {
            if (imageUrl.trim().isEmpty()) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image));
            } else {
                Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(imageView);
                imageView.setOnClickListener(v -> {
                    ((BaseActivity) context).showImagePreview(imageUrl);
                });
            }
        } else
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image));

        // Index 0 places the page first among the container's children. The returned view is the
        // object later passed to destroyItem and isViewFromObject.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
