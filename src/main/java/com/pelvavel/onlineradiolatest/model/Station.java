/*
 * Holds one station's stored values and moves it between components as a Parcel, with
 * writeToParcel and the Parcel constructor sharing one fixed field order. Equality and hashing
 * depend on the stream URL alone, so list and set operations treat rows with the same URL as one
 * station. As a Selectable it always reports false.
 */
package com.pelvavel.onlineradiolatest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A station row. Stations built from the server reply have id -1 until ListLoadTask carries the
 * stored id over. Two stations are equal when their stream URLs are equal.
 */
public class Station implements Parcelable, Selectable {

	private long id;

	private String name;

	private String url;

	private String mediaType;

	private String source;

	private int bitRate;

	/**
	 * Kept as the int the constructor received; nothing in this class reads it as a flag.
	 */
	private int favorite;

	public Station(long id, String name, String url, String mediaType, String source, int bitRate, int favorite) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.mediaType = mediaType;
		this.source = source;
		this.bitRate = bitRate;
		this.favorite = favorite;
	}

	/**
	 * Used by CREATOR; reads fields in the order writeToParcel wrote them.
	 */
	Station(Parcel parcel) {
		id = parcel.readLong();
		name = parcel.readString();
		url = parcel.readString();
		mediaType = parcel.readString();
		source = parcel.readString();
		bitRate = parcel.readInt();
		favorite = parcel.readInt();
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild Stations from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<Station> CREATOR = new StationCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match the Parcel constructor field for field; a new field has to be written
	 * and read at the same position in both, or every later field reads the wrong value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(mediaType);
		dest.writeString(source);
		dest.writeInt(bitRate);
		dest.writeInt(favorite);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Station) {
			Station s = (Station) o;
			return this.url.equals(s.getUrl());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	public long getId() {
		return id;
	}

	/**
	 * The only setter; because equality ignores id, changing it leaves a Station's place in a
	 * HashSet intact.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getSource() {
		return source;
	}

	public int getBitrate() {
		return bitRate;
	}

	public int getFavorite() {
		return favorite;
	}

	//implemented from Selectable
	public boolean isSelectable() {
		return false;
	}

}
