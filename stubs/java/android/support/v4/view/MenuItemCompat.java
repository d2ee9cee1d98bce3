// Stand-in for the Android support library's MenuItemCompat: hands each call on to the MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {

	/** Called with a(item) when the action view expands and b(item) when it collapses. */
	public interface OnActionExpandListener {
		boolean a(MenuItem item);

		boolean b(MenuItem item);
	}

	/** The action view. */
	public static View a(MenuItem item) {
		return item.getActionView();
	}

	/** Sets the action view. */
	public static MenuItem a(MenuItem item, View view) {
		return item.setActionView(view);
	}

	/** Sets the action view from a layout. */
	public static MenuItem b(MenuItem item, int resId) {
		return item.setActionView(resId);
	}

	/** Collapses the action view. */
	public static boolean c(MenuItem item) {
		return item.collapseActionView();
	}

	/** Whether the action view is expanded. */
	public static boolean d(MenuItem item) {
		return item.isActionViewExpanded();
	}

	public static MenuItem a(MenuItem item, final OnActionExpandListener listener) {
		return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem expanded) {
				return listener.a(expanded);
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem collapsed) {
				return listener.b(collapsed);
			}
		});
	}
}
