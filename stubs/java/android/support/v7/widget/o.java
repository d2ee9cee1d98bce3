// Stand-in for the Android support library's SearchView.OnQueryTextListener (the app names it only
// by its short name o): b_ is called on submit, b on each change of the query text.
package android.support.v7.widget;

public interface o {
	boolean b_(String query);

	boolean b(String newText);
}
