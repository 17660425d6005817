/*
 * An immutable holder of latitude, longitude and city name, in the form LocationUtils returns
 * them.
 */
package com.renrimex.common.tools.assist;

/**
 * A known position; city is "" when unknown.
 */
public class LocationWrapper {

  private final double latitude;
  private final double longitude;
  private final String city;

  public LocationWrapper(double latitude, double longitude, String city) {
    this.latitude = latitude;
    this.longitude = longitude;
    // Null is stored as "", so getCity never returns null.
    this.city = city == null ? "" : city;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getCity() {
    return city;
  }
}
