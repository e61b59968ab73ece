package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quararen.imageloader.ImageLoader;

/**
 * Shows a (possibly animated) image from the app's resources or the network; an animated one plays
 * when auto-play is on.
 */
public class SimpleWebpView extends AppCompatImageView {
    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
    }

    public void loadNet(String url) {
        ImageLoader.with(getContext()).load(url).into(this);
    }

    public void setAutoPlay(boolean autoPlay) {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            if (autoPlay) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }

    /** The image's display settings, as the app sets them on animated images. */
    public Hierarchy getHierarchy() {
        return new Hierarchy();
    }

    public class Hierarchy {
        public void setActualImageScaleType(ScaleType scaleType) {
            setScaleType(scaleType);
        }
    }
}
