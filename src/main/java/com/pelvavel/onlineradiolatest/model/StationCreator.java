/*
 * Rebuilds Station objects from a Parcel through Station's Parcel constructor and allocates
 * Station arrays of the requested size. Each Creator method delegates to a public helper that does
 * the same work.
 */
package com.pelvavel.onlineradiolatest.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StationCreator implements Parcelable.Creator<Station> {
	public Station createFromParcel(Parcel source) {
		return createStation(source);
	}

	public Station createStation(Parcel source){
		return new Station(source);
	}

	public Station[] newArray(int size) {
		return newStationArray(size);
	}

	public Station[] newStationArray(int size){
		return new Station[size];
	}

}
