/*
 * A red rounded badge built on a text view: every constructor reaches the three-argument one,
 * which calls init to give 12sp white bold centred text, an 8dp-radius fill and an 18dp minimum
 * size. setTargetView puts a new RelativeLayout in the target's slot in its parent, centres the
 * target inside it, and adds this badge after the target by id. setBadgeNumber just sets the text
 * shown.
 */
package com.dorronor.shbstaff.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

public class BadgeTextView extends AppCompatTextView
{


	public BadgeTextView(Context context)
	{
		this(context, null);
	}

	public BadgeTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(Color.WHITE);
		setBackground(dp2px(8),Color.parseColor("#F43530"));
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth(dp2px(18));
		setMinHeight(dp2px(18));
	}

	/**
	 * 设置红点圆角以及填充色
	 */
	public void setBackground(int radius, int color)
	{
		// RoundRectShape takes eight values, an x/y radius pair per corner, so filling all eight
		// with one value rounds every corner equally; the null inset and inner radii make the
		// shape solid.
		float[] radiusArray = new float[8];
		Arrays.fill(radiusArray, radius);

		RoundRectShape r = new RoundRectShape(radiusArray, null, null);
		ShapeDrawable drawable = new ShapeDrawable(r);

		Paint paint = drawable.getPaint();
		paint.setColor(color);

		this.setBackground(drawable);
	}

	/**
	 * 设置要添加徽章的控件
	 */
	public void setTargetView(View target)
	{
		// Does nothing unless the target already has a ViewGroup parent, for example a view not
		// yet added to a layout.
		if (target.getParent() instanceof ViewGroup)
		{
			ViewGroup parentContainer = (ViewGroup) target.getParent();
			int index = parentContainer.indexOfChild(target);
			// The id is read before the target is moved because the badge's END_OF rule below
			// anchors on it.
			int originId = target.getId();
			parentContainer.removeView(target);

			RelativeLayout relativeLayout = new RelativeLayout(getContext());
			// The wrapper takes the target's index and layout params, so the surrounding layout
			// sees no change in position or size.
			parentContainer.addView(relativeLayout, index, target.getLayoutParams());

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
			);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(target, layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// The badge sits after the target with a 24dp start margin and an 8dp top margin.
			layoutParams.addRule(RelativeLayout.END_OF, originId);
			layoutParams.setMarginStart(dp2px(24));
			layoutParams.topMargin = dp2px(8);
			setPadding(dp2px(4), dp2px(2), dp2px(4), dp2px(2));
			setLayoutParams(layoutParams);

			relativeLayout.addView(this);
		}
	}

	/**
	 * 设置徽章数
	 */
	public void setBadgeNumber(int num)
	{
		setText(String.valueOf(num));
	}

	public void setBadgeNumber(String num)
	{
		setText(num);
	}

	private int dp2px(int dp)
	{
		// Converts dp to pixels using the display density and truncates; at density 3.0, 8dp
		// becomes 24px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
