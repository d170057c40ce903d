/*
 * Gives the user's position from the platform location service. The constructor subscribes to
 * updates from each enabled provider and seeds the position with the last known fix, preferring
 * the GPS fix over the network one when GPS has one. onLocationChanged then replaces the stored
 * fix, and the getters read it, returning 0 when there is no fix, so canGetLocation tells a real
 * 0.0 from no position. stopUsingGPS ends the subscriptions.
 */
package lorverio.cuandopasa.servicios;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Posición del usuario desde el LocationManager: la última conocida del GPS o de la red, y las
 * actualizaciones mientras la pantalla la usa.
 */
public class GeoloMat implements LocationListener {

	private LocationManager locationManager;
	private Location location;
	private boolean isGPSEnable = false;

	public GeoloMat(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (isNetworkEnable) {
				// Requests updates with a minimum interval of 60000 ms and a minimum distance of
				// 10 m.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (isGPSEnable) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
				Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// When GPS has no fix, the network fix is kept rather than replaced with null.
				if (gps != null) {
					location = gps;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	public float getPrecision() {
		return location != null ? location.getAccuracy() : 0;
	}

	public boolean getIsGPSEnable() {
		return isGPSEnable;
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location nueva) {
		location = nueva;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
