// Stand-in for the Android support library's LoaderManager. The fragments hand their callbacks to
// the platform's getLoaderManager(), so LoaderCallbacks is the platform interface, with the
// platform's Loader calls handed on to the support-typed ones the app implements.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * Unlike the support LoaderManager, this one has no methods, and its LoaderCallbacks extends the
 * platform interface.
 */
public abstract class LoaderManager {

	public interface LoaderCallbacks<D> extends android.app.LoaderManager.LoaderCallbacks<D> {

		Loader<D> onCreateLoader(int id, Bundle args);

		void onLoadFinished(Loader<D> loader, D data);

		void onLoaderReset(Loader<D> loader);

		@Override
		default void onLoadFinished(android.content.Loader<D> loader, D data) {
			onLoadFinished((Loader<D>) loader, data);
		}

		@Override
		default void onLoaderReset(android.content.Loader<D> loader) {
			onLoaderReset((Loader<D>) loader);
		}
	}
}
