// Stand-in for the Android support library's Loader. Every loader of the app is an
// AsyncTaskLoader handed to the platform LoaderManager, which needs a platform Loader; so this
// stand-in is the platform AsyncTaskLoader, and the platform's loader machinery does the work.
package android.support.v4.content;

import android.content.Context;

/**
 * Unlike the support Loader, this one is already an AsyncTaskLoader.
 */
public abstract class Loader<D> extends android.content.AsyncTaskLoader<D> {

	public Loader(Context context) {
		super(context);
	}
}
