// Stand-in for the Android support library's ActionBar: hands each call on to the platform
// ActionBar it wraps.
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Shows home as up. */
	public void a(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Makes home clickable. */
	public void b(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	/** Sets the title. */
	public void a(CharSequence title) {
		bar.setTitle(title);
	}
}
