/*
 * Displays a single image for one page of a slider. newInstance puts the URL string into the
 * arguments bundle, and onCreateView reads it back, inflates the item layout and either loads the
 * URL with Glide or shows the local no_image drawable. Only a page with a non-blank URL gets a tap
 * listener, which asks the hosting activity to preview the image.
 */
package com.zenrolio.ethriftdmo.view.widgets.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FragmentSlider extends Fragment {
    /**
     * Read from the arguments in onCreateView and captured by the tap listener.
     */
    private String imageUrls;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "params";

    // this function will be called to create object of this class
    //instead of using "new"
    public static FragmentSlider newInstance(String strArg) {

        //create obj
        FragmentSlider fragment = new FragmentSlider();

        //pass param between activity/fragments using bundle
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, strArg);
        // The framework keeps arguments set here when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //get parameter values from bundle
        imageUrls = getArguments().getString(ARG_PARAM1);

        // Inflate the layout container.
        View view = inflater.inflate(R.layout.fragment_slider_item, container, false);
        ImageView imgImageView=(ImageView) view.findViewById(R.id.img);
        // A null string and a blank one (e.g. "  ", which trims to empty) both end on no_image
        // with no tap listener.
        if(imageUrls != null) {
            if (imageUrls.trim().isEmpty()) {
                imgImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            } else {
                // The no_image placeholder shows while loading, and the same drawable replaces the
                // image if the load fails.
                Glide.with(getActivity())
                        .load(imageUrls)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image))
                        .into(imgImageView);
                // The host activity must be a BaseActivity, or the cast fails when the image is
                // tapped.
                imgImageView.setOnClickListener(v -> ((BaseActivity) getActivity()).showImagePreview(imageUrls));
            }
        }else {
            imgImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
        }
        return view;
    }
}
