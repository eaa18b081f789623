/*
 * Adapts Glide to the photo viewer's loader. Each load makes a new target whose three callbacks
 * pass straight to the viewer's callback.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * Loads the images of the full-screen photo viewer with Glide, at their original size.
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
        // A SimpleTarget built without a size asks Glide for the image at its original size.
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(uri).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                lc.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                lc.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The exception is dropped, and the viewer receives only the error drawable.
                lc.onLoadFailed(errorDrawable);
            }
        });
    }
}
