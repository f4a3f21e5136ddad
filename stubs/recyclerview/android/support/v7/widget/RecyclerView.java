// Stand-in for the support library's android.support.v7.widget.RecyclerView, written for this
// project (RecyclerView v7 is served by no registry here). A small working list: setAdapter and
// Adapter.notifyDataSetChanged drop the item views, then create and bind a ViewHolder for every
// item and add its itemView. The views are laid out by the layout manager's kind: a row
// (LinearLayoutManager HORIZONTAL), a column (VERTICAL, also with no manager) or a grid of
// spanCount columns (GridLayoutManager). It measures to its whole content, as the app's lists sit
// inside ScrollViews; it does not scroll or recycle (a row wider than the list is clipped).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

	private LayoutManager mLayout;
	private Adapter mAdapter;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return mLayout;
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mAdapter.mRecyclerView == this) {
			mAdapter.mRecyclerView = null;
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerView = this;
		}
		fill();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	@SuppressWarnings("unchecked")
	void fill() {
		removeAllViews();
		for (int i = 0; mAdapter != null && i < mAdapter.getItemCount(); i++) {
			// Every item is created with viewType 0, while the library asks
			// getItemViewType(position) and reuses holders.
			ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
			mAdapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}

	/** Columns of the grid, or 0 for a row or a column. */
	private int spanCount() {
		return mLayout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) mLayout).getSpanCount()) : 0;
	}

	private boolean horizontal() {
		return mLayout instanceof LinearLayoutManager && !(mLayout instanceof GridLayoutManager)
				&& ((LinearLayoutManager) mLayout).getOrientation() == LinearLayoutManager.HORIZONTAL;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int padH = getPaddingLeft() + getPaddingRight();
		int padV = getPaddingTop() + getPaddingBottom();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int spans = spanCount();
		int width = 0, height = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int mH = lp.leftMargin + lp.rightMargin, mV = lp.topMargin + lp.bottomMargin;
			if (spans > 0) {
				int cell = (MeasureSpec.getSize(widthSpec) - padH) / spans;
				child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), mH, lp.width),
						getChildMeasureSpec(unspecified, mV, lp.height));
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + mV);
				width = cell * Math.min(spans, getChildCount());
				if (i % spans == spans - 1 || i == getChildCount() - 1) {
					height += rowHeight;
					rowHeight = 0;
				}
			} else if (horizontal()) {
				child.measure(getChildMeasureSpec(unspecified, mH, lp.width),
						getChildMeasureSpec(heightSpec, padV + mV, lp.height));
				width += child.getMeasuredWidth() + mH;
				height = Math.max(height, child.getMeasuredHeight() + mV);
			} else {
				child.measure(getChildMeasureSpec(widthSpec, padH + mH, lp.width),
						getChildMeasureSpec(unspecified, mV, lp.height));
				width = Math.max(width, child.getMeasuredWidth() + mH);
				height += child.getMeasuredHeight() + mV;
			}
		}
		setMeasuredDimension(resolveSize(width + padH, widthSpec), resolveSize(height + padV, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int spans = spanCount();
		boolean row = horizontal();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		int cell = spans > 0 ? (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / spans : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int left = x + lp.leftMargin, top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (spans > 0) {
				rowHeight = Math.max(rowHeight, h);
				x += cell;
				if (i % spans == spans - 1) {
					x = getPaddingLeft();
					y += rowHeight;
					rowHeight = 0;
				}
			} else if (row) {
				x += w;
			} else {
				y += h;
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	/** Makes and binds the item views; notifyDataSetChanged rebuilds the list it is set on. */
	public abstract static class Adapter<VH extends ViewHolder> {

		RecyclerView mRecyclerView;

		public abstract int getItemCount();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null) {
				mRecyclerView.fill();
			}
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	/** Says how the list lays its item views out (see LinearLayoutManager, GridLayoutManager). */
	public abstract static class LayoutManager {
	}
}
