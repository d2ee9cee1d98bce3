// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose drawer child (the
// child laid out at the start or end edge, else the second child) is hidden while closed and shown
// while open. Each opening and closing is reported to the drawer listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/**
	 * The support listener also has slide and state-change callbacks.
	 */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawerView();
		if (drawer != null) {
			drawer.setVisibility(GONE);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** The drawer child, for the toggle. */
	public View findDrawerView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
				int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
						& Gravity.HORIZONTAL_GRAVITY_MASK;
				if (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT) {
					return child;
				}
			}
		}
		// The support class has no such fallback: only a start or end gravity marks a drawer.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/**
	 * Shows at once, without the support class's slide.
	 */
	public void openDrawer(View drawerView) {
		if (!isDrawerOpen(drawerView)) {
			drawerView.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		if (isDrawerOpen(drawerView)) {
			drawerView.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}
}
