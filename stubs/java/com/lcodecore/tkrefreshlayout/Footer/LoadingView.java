package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * the load-more footer, a spinning progress indicator.
 */
public class LoadingView extends ProgressBar implements IBottomView {
    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
