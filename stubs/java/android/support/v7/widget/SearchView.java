// Stand-in for the Android support library's SearchView: the platform SearchView, so a menu can
// inflate it, with the support query listener o wired to the platform one.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnQueryTextListener(final o listener) {
		setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return listener.b_(query);
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return listener.b(newText);
			}
		});
	}
}
