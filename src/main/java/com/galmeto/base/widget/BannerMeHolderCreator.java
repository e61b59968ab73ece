/*
 * Each createViewHolder call returns a new holder that owns one center-cropped ImageView, which
 * onCreateView must create before onBind loads into it.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ibanner.interfaces.ViewPagerHolder;
import com.ibanner.interfaces.ViewPagerHolderCreator;
import com.quararen.imageloader.ImageLoader;

/** Banner pages that show one image (an image URL item) each. */
public class BannerMeHolderCreator implements ViewPagerHolderCreator {
    @Override
    public ViewPagerHolder createViewHolder() {
        return new ViewPagerHolder() {
            private ImageView image;

            @Override
            public View onCreateView(Context context) {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return image;
            }

            @Override
            public void onBind(Context context, int position, Object data) {
                // Any item type is accepted, because the data is turned into text with
                // String.valueOf and used as the load address; position is not used.
                ImageLoader.with(context).load(String.valueOf(data)).into(image);
            }
        };
    }
}
