/*
 * Shows the uris in a ViewPager whose pages are built on demand and filled through the Loader's
 * callbacks, while show and close switch the view's visibility and swap its adapter.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImageWatcher (com.github.ielse.imagewatcher), which no registry serves: a
 * full-screen view that pages through images loaded by a {@link Loader}; a tap closes it.
 */
public class ImageWatcher extends FrameLayout {
    /** Loads the image at the uri and reports it through the callback. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final Loader loader;
    private final ViewPager pager;
    private List<Uri> uris = new ArrayList<>();

    public ImageWatcher(Context context, Loader loader) {
        super(context);
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the images, starting at position. */
    public void show(List<Uri> uris, int position) {
        this.uris = new ArrayList<>(uris);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageWatcher.this.uris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap closes the view at once, while the library animates the image back to the
                // clicked thumbnail; this stub has no such transition.
                image.setOnClickListener(v -> close());
                container.addView(image);
                loader.load(getContext(), ImageWatcher.this.uris.get(index), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        image.setImageDrawable(errorDrawable);
                    }
                });
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(position, uris.size() - 1)), false);
        setVisibility(VISIBLE);
        bringToFront();
    }

    /** Closes the view; returns false when it was not shown. */
    public boolean close() {
        if (getVisibility() != VISIBLE) return false;
        setVisibility(GONE);
        pager.setAdapter(null);
        return true;
    }
}
