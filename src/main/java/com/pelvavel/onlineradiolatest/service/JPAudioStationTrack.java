/*
 * Holds one station's genre, name and stream URL, and carries it across processes as a Parcelable.
 */
package com.pelvavel.onlineradiolatest.service;

import android.os.Parcel;
import android.os.Parcelable;

public class JPAudioStationTrack implements Parcelable{
 
  private static final String LOG_TAG=JPAudioStationTrack.class.getSimpleName();

  public static final Parcelable.Creator<JPAudioStationTrack> CREATOR=new JPAudioStationTrackCreator();
 
  private String genre;
  private String stationName;
  private String streamUrl;

  public JPAudioStationTrack(String genre,String stationName,String streamUrl)
  {
    this.genre=genre;
    this.stationName=stationName;
    this.streamUrl=streamUrl;
  }

  /**
   * Reads genre, station name and stream URL in the order writeToParcel writes them; changing one
   * order without the other would swap fields.
   */
  public JPAudioStationTrack(Parcel parcel)
  {  
    this.genre=parcel.readString();
    this.stationName=parcel.readString();
    this.streamUrl=parcel.readString();
  }
  
  @Override
  public int describeContents()
  {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest,int flags)
  {
    dest.writeString(genre);
    dest.writeString(stationName);
    dest.writeString(streamUrl);
  }
  
  public String getStationName()
  {
    return stationName;
  }
  
  public String getGenre()
  {
    return genre;
  }

  public String getStreamUrl()
  {
    return streamUrl;
  }
  
  @Override
  public String toString()
  {
    // Example: genre Jazz, name A and URL B give "Genre => Jazz/A/B".
    return "Genre => "+genre+"/"+stationName+"/"+streamUrl;
  }

}
