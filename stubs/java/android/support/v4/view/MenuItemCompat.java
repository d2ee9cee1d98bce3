// Stand-in for the Android support library's MenuItemCompat: hands each call on to the MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

/**
 * Each call goes straight to the platform MenuItem, with none of the older-platform fallbacks the
 * support class has.
 */
public class MenuItemCompat {

	public interface OnActionExpandListener {
		boolean onMenuItemActionExpand(MenuItem item);

		boolean onMenuItemActionCollapse(MenuItem item);
	}

	public static View getActionView(MenuItem item) {
		return item.getActionView();
	}

	public static MenuItem setActionView(MenuItem item, View view) {
		return item.setActionView(view);
	}

	public static MenuItem setActionView(MenuItem item, int resId) {
		return item.setActionView(resId);
	}

	public static boolean collapseActionView(MenuItem item) {
		return item.collapseActionView();
	}

	public static boolean isActionViewExpanded(MenuItem item) {
		return item.isActionViewExpanded();
	}

	public static MenuItem setOnActionExpandListener(MenuItem item,
			final OnActionExpandListener listener) {
		return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem expanded) {
				return listener.onMenuItemActionExpand(expanded);
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem collapsed) {
				return listener.onMenuItemActionCollapse(collapsed);
			}
		});
	}
}
