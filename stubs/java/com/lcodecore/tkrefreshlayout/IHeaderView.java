package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * the view shown at the top of the layout while it is pulled down and while it refreshes.
 */
public interface IHeaderView {
    View getView();

    /** fraction: pulled distance over the distance that starts a refresh on release. */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
