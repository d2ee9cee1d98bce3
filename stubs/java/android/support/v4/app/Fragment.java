// Stand-in for the Android support library's Fragment: the platform Fragment, whose own
// fragment and loader managers do the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
