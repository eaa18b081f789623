package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * a refresh header of an arrow and a line of text that follows the pull.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xF0FFFFFF);
        arrow = new ImageView(context);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(arrow);
        addView(text);
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        arrow.setRotation(fraction >= 1 ? 180 : 0);
        text.setText(fraction >= 1 ? "释放刷新" : "下拉刷新");
    }

    /**
     * This only hides the arrow and changes the text, whereas the library's SinaRefreshView also
     * shows a turning loading image while refreshing.
     */
    @Override
    public void startAnim() {
        arrow.setVisibility(GONE);
        text.setText("正在刷新...");
    }

    @Override
    public void reset() {
        arrow.setVisibility(VISIBLE);
        onPullingDown(0);
    }
}
