package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * the view shown at the bottom of the layout while it loads more.
 */
public interface IBottomView {
    View getView();
}
