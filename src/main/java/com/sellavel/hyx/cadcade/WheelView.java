package com.sellavel.hyx.cadcade;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellavel.hyx.R;

/**
 * 滚轮: a vertical column of visibleItems rows (odd, default 5) with the current item in the middle
 * row (background wheel_val). Rows above the first and below the last item are the adapter's empty
 * items. A tap on a row makes that item current; dragging by a row height moves one item.
 * Every change of the current item is reported to the changing listeners as (old, new).
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * visibleItems should be odd. With 4, half is 2, so the highlighted row is the third of four
	 * and sits below the middle.
	 */
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private float lastY;
	private boolean dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows the adapter's items from the first one (no change is reported). */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		currentItem = 0;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, an index of -3 clamps to 0 and 12 clamps to 9.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Rows are rebuilt before listeners run, so a listener already sees this wheel's new rows.
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		// Every rebuild recreates all rows, and the adapter always gets null as convertView, so
		// nothing is recycled.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = visibleItems / 2;
		for (int row = 0; row < visibleItems; row++) {
			// With 5 rows and current item 0, the rows cover indexes -2 to 2; the first two rows
			// become empty items.
			int index = currentItem - half + row;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (row == half) {
				item.setBackgroundResource(R.drawable.wheel_val);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Rows are treated as equal in height: the inner height divided by visibleItems. Before
		// layout the height is 0, so touches fall through to the default handling.
		int rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems;
		if (viewAdapter == null || rowHeight <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero. lastY moves by whole rows only, so a drag of 1.4
			// rows moves one item and the leftover 0.4 counts toward the next step.
			int rows = (int) ((event.getY() - lastY) / rowHeight);
			if (rows != 0) {
				dragged = true;
				lastY += rows * rowHeight;
				// Dragging down gives positive rows and moves to earlier items.
				setCurrentItem(currentItem - rows);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				// With 5 rows, a tap on the top row moves back two items; a tap on the middle row
				// changes nothing.
				int row = (int) ((event.getY() - getPaddingTop()) / rowHeight);
				if (row >= 0 && row < visibleItems) {
					setCurrentItem(currentItem - visibleItems / 2 + row);
				}
			}
			break;
		default:
			break;
		}
		// Every event is consumed so that ACTION_MOVE and ACTION_UP keep arriving after
		// ACTION_DOWN.
		return true;
	}
}
