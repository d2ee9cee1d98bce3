// Stand-in for the Android support library's AsyncTaskLoader: the support Loader, which already
// is the platform AsyncTaskLoader.
package android.support.v4.content;

import android.content.Context;

/**
 * Adds nothing beyond Loader, unlike the support class.
 */
public abstract class AsyncTaskLoader<D> extends Loader<D> {

	public AsyncTaskLoader(Context context) {
		super(context);
	}
}
