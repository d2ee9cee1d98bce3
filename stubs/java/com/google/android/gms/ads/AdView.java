// Stand-in for Google Mobile Ads' AdView: a view that keeps its size, unit id and request and
// stays empty, since no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Unlike the real view, which throws IllegalStateException on a second call, this may be
	 * called again.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// Takes the banner's size in dp, as the real view does, rather than all the room offered.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize != null ? Math.round(adSize.getWidth() * density) : 0;
		int height = adSize != null ? Math.round(adSize.getHeight() * density) : 0;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
