package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for multi-image-selector (me.nereo.multi_image_selector), which no registry serves:
 * lets the user pick an image through the system picker ({@link MultiImageSelectorActivity}); the
 * activity gets its file path as the "select_result" string-list extra of the result.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** One image is picked: the only mode of this stand-in. */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
