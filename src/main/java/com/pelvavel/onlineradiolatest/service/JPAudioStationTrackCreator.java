/*
 * Supplies the Parcelable creator for JPAudioStationTrack: each parcel becomes a new track read
 * through its Parcel constructor, and arrays are typed track arrays.
 */
package com.pelvavel.onlineradiolatest.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable methods
 *
 */
final class JPAudioStationTrackCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		// Delegates to the typed method, so callers holding this concrete class get a
		// JPAudioStationTrack without casting.
		return createTrack(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTrackArray(size);
	}

	public JPAudioStationTrack createTrack(Parcel source) {
		return new JPAudioStationTrack(source);
	}

	public JPAudioStationTrack[] newTrackArray(int size) {
		return new JPAudioStationTrack[size];
	}
}
