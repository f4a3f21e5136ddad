// Stand-in for the support library's android.support.v7.widget.GridLayoutManager, written for
// this project: it tells the RecyclerView stand-in to lay its items out in rows of spanCount
// equal-width columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	private final int mSpanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		// No check here, while the library throws for a spanCount below 1.
		mSpanCount = spanCount;
	}

	public int getSpanCount() {
		return mSpanCount;
	}
}
