/*
 * A ViewFlipper that shows a list of texts one line at a time. The constructor starts from
 * defaults (3000 ms interval, 500 ms animation, 14sp text, colour 0xff333333), lets XML attributes
 * override them, and sets the flip interval and both animations once. startWithList then rebuilds
 * the children from those stored values, so attributes changed after construction have no effect.
 */
package com.sellavel.hyx.view;

import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sellavel.hyx.R;

/**
 * Headline ticker: one single-line TextView per text, flipped upwards every interval.
 * XML attrs (MarqueeViewStyle): mvInterval and mvAnimDuration in ms, mvTextSize, mvTextColor.
 */
public class MarqueeView extends ViewFlipper {

	private int interval = 3000;
	private int animDuration = 500;
	private float textSize;
	private int textColor = 0xff333333;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted to pixels before the attributes are read, because getDimension returns pixels.
		// At a scaled density of 2, the default becomes 28px.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
		interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
		animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
		textSize = a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
		textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
		a.recycle();

		setFlipInterval(interval);
		Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		// The duration from the attributes replaces the one in the animation resource, for both in
		// and out.
		in.setDuration(animDuration);
		setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		out.setDuration(animDuration);
		setOutAnimation(out);
	}

	/** Shows the texts in order, replacing what was shown before; flips only when there are two or more. */
	public void startWithList(List<String> texts) {
		// Stops before rebuilding. Without this, a view that was flipping two texts would keep
		// flipping after being given a one-text list.
		stopFlipping();
		removeAllViews();
		for (String text : texts) {
			TextView tv = new TextView(getContext());
			tv.setText(text);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// PX unit because textSize already holds pixels. Passing it as sp would scale it a
			// second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(textColor);
			addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// With zero texts the view stays empty; with one text it stays still.
		if (texts.size() > 1) {
			startFlipping();
		}
	}
}
