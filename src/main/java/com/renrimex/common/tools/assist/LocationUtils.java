package com.renrimex.common.tools.assist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read from the location service when permitted.
 */
public class LocationUtils {

  private final Context context;

  private LocationUtils(Context context) {
    this.context = context.getApplicationContext();
  }

  public static LocationUtils getInstance(Context context) {
    return new LocationUtils(context);
  }

  /** Null when the permission is missing or no provider knows a position. */
  public LocationWrapper getLastKnowLocation() {
    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) {
      return null;
    }
    for (String provider : manager.getProviders(true)) {
      Location location = manager.getLastKnownLocation(provider);
      if (location != null) {
        return new LocationWrapper(location.getLatitude(), location.getLongitude(), "");
      }
    }
    return null;
  }
}
