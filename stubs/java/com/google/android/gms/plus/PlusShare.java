// Stand-in for Google Play services' PlusShare.Builder: builds a plain ACTION_SEND intent from the
// type, text and URL it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private CharSequence text;
		private Uri url;

		public Builder(Context context) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}

		/** The text, followed by the URL when there is one. */
		public Intent getIntent() {
			// The real builder puts the content URL in an extra of its own.
			return intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		}
	}
}
