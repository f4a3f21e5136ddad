// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager, written for
// this project: it tells the RecyclerView stand-in to lay its items out in a row (HORIZONTAL) or
// a column (VERTICAL, the default).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		// Any value is kept, while the library throws for one other than HORIZONTAL or VERTICAL.
		mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}
}
