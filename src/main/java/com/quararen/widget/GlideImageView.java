/*
 * Loads a URL into itself through Glide and ties the request to the view, so Glide can cancel it
 * along with the view's host and can replace an earlier load into the same view.
 */
package com.quararen.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** An image view that loads its picture from a URL with the given Glide options. */
public class GlideImageView extends AppCompatImageView {
    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, RequestOptions options) {
        Glide.with(this).load(url).apply(options).into(this);
    }
}
