/*
 * A ViewGroup that lays out tag views left to right and starts a new row when the next one would
 * pass the right padding. setTags replaces the children, and the click listener is read at click
 * time, so it may be set before or after the tags. onMeasure and onLayout walk the children with
 * the same wrap rule and skip GONE children, so each tag is placed where its size was counted.
 */
package com.sellavel.hyx.view;

import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellavel.hyx.R;

/**
 * Flow layout of tags: each tag is a TagView inflated from layout "tag", placed left to right and
 * wrapped onto a new line when the row is full. Spacing comes from the FlowLayout attrs
 * horizontalSpacing / verticalSpacing (defaults: dimens tag_horizontal_spacing / tag_vertical_spacing).
 */
public class TagListView extends ViewGroup {

	/**
	 * Receives the clicked view and the Tag it was built from.
	 */
	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * When null, clicks are ignored.
	 */
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing,
				getResources().getDimensionPixelSize(R.dimen.tag_horizontal_spacing));
		verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing,
				getResources().getDimensionPixelSize(R.dimen.tag_vertical_spacing));
		a.recycle();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	/** Replaces the shown tags with one TagView per tag; the given list is only read. */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final Tag tag : tags) {
			// Inflated with this view as parent but not attached, so the layout params come from
			// here. The root of layout "tag" must be a TagView, or the cast throws.
			final TagView tagView = (TagView) inflater.inflate(R.layout.tag, this, false);
			tagView.setText(tag.getTitle());
			// Keeps the Tag on the view, so code holding only the view can read it back.
			tagView.setTag(tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, nothing wraps and all tags go on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxRight = widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// Wraps only when the tag is not first on its row, so a tag wider than the row gets a
			// row to itself. Example: width 300, no padding, spacing 10, three 120px tags. They
			// start at x = 0, then 130; the third would end at 380 > 300, so it starts a new row
			// at y = line height + verticalSpacing.
			if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += w;
			// Taken before the spacing is added, so the last tag's trailing gap is not counted in
			// the width.
			widest = Math.max(widest, x);
			x += horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// EXACTLY uses the given width. UNSPECIFIED uses the content width. AT_MOST shrinks to the
		// content but no wider than the limit: content 260 under a 300 limit gives 260.
		int width = unbounded ? widest + getPaddingRight() : widthSize;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			width = Math.min(widest + getPaddingRight(), widthSize);
		}
		// The top of the last row, plus that row's tallest tag, plus the bottom padding.
		// resolveSize then fits this to the height spec.
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the width actually assigned, with the same test as in onMeasure.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			// Each tag sits at the top of its row; shorter tags are not centred.
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
