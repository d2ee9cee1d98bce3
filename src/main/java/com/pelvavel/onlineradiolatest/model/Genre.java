/*
 * Holds one genre's id, name, station count, selection flag and a time value. A genre can be
 * written to a Parcel and rebuilt through CREATOR, or serialized, and it appears in the drawer as
 * a GENRE entry. Equality and hashing look only at the name, so genres that differ in id or
 * selection still count as the same in sets and maps.
 */
package com.pelvavel.onlineradiolatest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavel.onlineradiolatest.loader.DrawerEntryType;

import java.io.Serializable;

/**
 * A genre entry constructed with only a name has id -1 and is not selected.
 */
public class Genre implements Parcelable, ListItem, Selectable, Serializable{

	private long id;

	private String name;

	private int stationCount;

	/**
	 * Kept as an int rather than a boolean. The name-only constructor sets it to 0, and it crosses
	 * the Parcel through writeInt and readInt.
	 */
	private int selected;

	private long timeInMillis;

	public Genre(String name) {
		id = -1;
		this.name = name;
		this.selected = 0;
	}

	private Genre(Parcel genreParcel){
		readFromParcel(genreParcel);

	}

	public Genre(long id, String name, int stationCount, int selected, long timeInMillis) {
		super();
		this.id = id;
		this.name = name;
		this.stationCount = stationCount;
		this.selected = selected;
		this.timeInMillis = timeInMillis;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order (id, name, selected, timeInMillis, stationCount) must match readFromParcel
	 * exactly, because a Parcel is read back by position. Swapping two writes would load values
	 * into the wrong fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(selected);
		dest.writeLong(timeInMillis);
		dest.writeInt(stationCount);
	}

	/**
	 * Called by the private Parcel constructor, so a genre built by CREATOR takes every field from
	 * the parcel in write order.
	 */
	public void readFromParcel(Parcel parcel){
		id = parcel.readLong();
		name = parcel.readString();
		selected = parcel.readInt();
		timeInMillis = parcel.readLong();
		stationCount = parcel.readInt();
	}

	public static final Parcelable.Creator<Genre> CREATOR = new Creator<Genre>(){

		public Genre createFromParcel(Parcel source) {
			return new Genre(source);
		}

		public Genre[] newArray(int size) {
			// TODO Complete implementation required if arrays expected later
			return null;
		}

	};


	@Override
	public boolean equals (Object o){
		// Compares names with String.equals, so the match is case-sensitive. A null or non-Genre
		// argument gives false.
		if(o instanceof Genre){
			Genre g = (Genre) o;
			return this.name.equals(g.getName());
		}
		return false;
	}

	/**
	 * From the name alone, as equals compares, so equal genres meet in hash sets and maps.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStationCount() {
		return stationCount;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}
	
	@Override
	public String toString(){
		// Builds a debug string ending in a newline, for example "id => 3 genreName => Jazz
		// stnCount => 12 isSelected => 1timeInMillis => 0".
		StringBuffer genreString = new StringBuffer();
		genreString.append("id => ");
		genreString.append(id);
		genreString.append(" genreName => ");
		genreString.append(name);
		genreString.append(" stnCount => ");
		genreString.append(stationCount);
		genreString.append(" isSelected => ");
		genreString.append(selected);
		genreString.append("timeInMillis => ");
		genreString.append(timeInMillis);
		genreString.append("\n");
		return genreString.toString();
	}
	
	//implemented from Selectable
	public boolean isSelectable(){
		// Every genre is selectable; the result does not depend on the selected field.
		return true;
	}

	@Override
	public DrawerEntryType getItemType() {
		return DrawerEntryType.GENRE;
	}

	@Override
	public CharSequence getDisplayName() {
		return getName();
	}
	


}
