/*
 * Static front over Glide. init stores the application context and a built GlobalConfig, with
 * starts a Request, and the Request collects options through chained calls. into then runs those
 * options through apply on a Glide RequestBuilder. into(View) decodes Drawables into an ImageView
 * or a view background, while into(listener) decodes a Bitmap for the listener. Every load uses
 * the application context, so it is not tied to an activity's lifecycle.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.imageloader.config.GlobalConfig;

/**
 * The app's image loader over Glide, set up once at start.
 */
public class ImageLoader {
    /** Name of the Glide loader. */
    public static final String LOADER_GLIDE = "glide";
    /**
     * Set by init; with falls back to it when given null, so with(null) before init gives a
     * Request with a null context, which into(View) ignores.
     */
    private static Context context;
    private static GlobalConfig config;

    /** Sets up the loader with the settings of the builder. */
    public static void init(Context appContext, GlobalConfig.Builder builder) {
        // Stores the application context, never an activity, so this static field does not keep a
        // screen in memory.
        context = appContext.getApplicationContext();
        config = builder.build();
    }

    /** Starts a request for an image shown in the given context. */
    public static Request with(Context context) {
        return new Request(context != null ? context : ImageLoader.context);
    }

    /** One image request: source, placeholder, error image, cache and size, then its target. */
    public static class Request {
        private final Context context;
        private String url;
        /**
         * Resource ids, 0 until placeholder or error is called.
         */
        private int placeholder;
        private int error;
        /**
         * AUTOMATIC when the caller never picks a strategy.
         */
        private DiskCacheStrategy cache = DiskCacheStrategy.AUTOMATIC;
        /**
         * 0 until set; apply adds a thumbnail only for a positive multiplier, so 0.1 first loads a
         * preview at a tenth of the size.
         */
        private float thumbnail;
        /**
         * apply overrides the size only when both are positive; resize(300, 0) keeps Glide's own
         * sizing from the target.
         */
        private int width;
        private int height;

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            cache = strategy;
            return this;
        }

        public Request thumbnail(float sizeMultiplier) {
            thumbnail = sizeMultiplier;
            return this;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        private <T> RequestBuilder<T> apply(RequestBuilder<T> builder) {
            // The same options go on every target in one order, so drawable and bitmap requests
            // load the same url with the same cache, placeholder and error image.
            builder = builder.load(url).diskCacheStrategy(cache.glide).placeholder(placeholder).error(error);
            if (thumbnail > 0) {
                builder = builder.thumbnail(thumbnail);
            }
            // For example, resize(200, 100) fixes the decode size at 200x100 pixels, while
            // resize(200, -1) leaves the builder unchanged.
            return width > 0 && height > 0 ? builder.override(width, height) : builder;
        }

        /** Shows the image in an ImageView, or as the background of another view. */
        public void into(View view) {
            // Does nothing when there is no view or no context.
            if (view == null || context == null) {
                return;
            }
            RequestBuilder<Drawable> builder = apply(Glide.with(context.getApplicationContext()).asDrawable());
            // ImageViews get Glide's own view target, which takes its size from the view and shows
            // the placeholder and error images itself.
            if (view instanceof ImageView) {
                builder.into((ImageView) view);
                return;
            }
            // Other views get a target that sets each drawable as the background: the placeholder
            // on clear, the error image on failure, and the result when ready.
            builder.into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    getView().setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }
            });
        }

        /** Hands the loaded bitmap, or the failure, to the listener. */
        public void into(ImageLoadListener listener) {
            // CustomTarget with no size loads at the original size unless resize set one.
            apply(Glide.with(context.getApplicationContext()).asBitmap()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    listener.onImageLoaded(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Glide's error drawable is dropped, and the listener gets an exception
                    // carrying the url instead.
                    listener.onImageLoadFailed(new IllegalStateException("cannot load " + url));
                }

                // No view holds the bitmap, so there is nothing to clear here.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
