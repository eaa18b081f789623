package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for ImageWatcher (com.github.ielse.imagewatcher), which no registry serves: puts an
 * {@link ImageWatcher} over the activity's content to show images full-screen.
 */
public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * Shows the uris, starting at the one whose key in mapping is that of the clicked view (the
     * keys are the indexes in uris).
     */
    public void show(ImageView clicked, SparseArray<ImageView> mapping, List<Uri> uris) {
        int index = mapping.indexOfValue(clicked);
        if (watcher == null) {
            watcher = new ImageWatcher(activity, loader);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(uris, index < 0 ? 0 : mapping.keyAt(index));
    }

    /** Closes the shown images: true when they were shown, so the back press is used up. */
    public boolean handleBackPressed() {
        return watcher != null && watcher.close();
    }
}
