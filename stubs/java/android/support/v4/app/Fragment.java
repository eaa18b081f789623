package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (android.support.v4.app), which no registry serves:
 * Glide 3.7.0's overloads of Glide.with name it, so it must exist; the app never makes one.
 */
public class Fragment {
}
