package com.dorronor.shbstaff.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Lazy-load base of the order list tabs: tracks whether the tab is shown (pager visibility hint or
 * show/hide) in isVisible and calls lazyLoad() each time it becomes visible.
 */
public abstract class CustomerBaseFragment extends Fragment {

    /**
     * True while the tab is the one shown to the user.
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pager sets the hint before this runs; a fragment added on its own keeps the default
        // hint (true), so it counts as visible unless hidden.
        isVisible = getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before onCreate and before the view exists, so lazyLoad can run
        // early and must check its own readiness.
        changeVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reached only through show/hide transactions; a pager's tabs are reported through
        // setUserVisibleHint instead.
        changeVisibility(!hidden);
    }

    private void changeVisibility(boolean visible) {
        // Set before the callbacks run, so lazyLoad already sees the new state.
        isVisible = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Loads the tab's data; subclasses check isVisible and their own readiness first.
     */
    protected abstract void lazyLoad();
}
