// Stand-in for Google Play services' PlusShare.Builder (the app names it only b): builds a plain
// ACTION_SEND intent from the type, text and URL it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class b {

	private final Intent intent = new Intent(Intent.ACTION_SEND);
	private CharSequence text;
	private Uri url;

	public b(Context context) {
	}

	/** Sets the MIME type. */
	public b a(String type) {
		intent.setType(type);
		return this;
	}

	/** Sets the text. */
	public b a(CharSequence text) {
		this.text = text;
		return this;
	}

	/** Sets the content URL. */
	public b a(Uri url) {
		this.url = url;
		return this;
	}

	/** The text, followed by the URL when there is one. */
	public Intent a() {
		return intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
	}
}
