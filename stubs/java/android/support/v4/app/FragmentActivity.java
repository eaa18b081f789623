package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (android.support.v4.app), which no registry
 * serves: Glide 3.7.0's overloads of Glide.with name it, so it must exist; the app's activities
 * are AndroidX ones and never one of these.
 */
public class FragmentActivity extends Activity {
}
