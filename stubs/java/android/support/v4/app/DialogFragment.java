// Stand-in for the Android support library's DialogFragment: the platform DialogFragment, shown
// through the platform FragmentManager that the support one wraps.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

	public void show(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}
}
