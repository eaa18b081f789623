package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for multi-image-selector (me.nereo.multi_image_selector), which no registry serves:
 * opens the system image picker, copies the chosen image into the cache dir and returns the copy's
 * path as the "select_result" extra (RESULT_CANCELED when nothing was chosen or copying failed).
 */
public class MultiImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        setResult(RESULT_CANCELED);
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                ArrayList<String> paths = new ArrayList<>();
                // The returned path names a copy in the cache dir, not the picked file.
                // multi-image-selector instead lists the device's images in its own grid and
                // returns the paths of those image files.
                paths.add(file.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
            } catch (IOException | RuntimeException e) {
                file.delete();
            }
        }
        finish();
    }
}
