/*
 * Wraps LocationManager so a single client listener gets fixes from both GPS and network
 * providers. setListener registers two internal listeners when the first client listener arrives,
 * only for enabled providers; later calls just swap the client, and null unregisters both. The
 * internal listeners read the current client under the object lock and forward each fix. The
 * static getLastLocation picks the newer of the last known GPS and network fixes.
 */
package com.inqbarna.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocation
{
	private final LocationManager locationManager;
	
	/**
	 * Client listener; non-null means the internal listeners are registered. Guarded by the object
	 * lock.
	 */
	private LocationListener locationListener;
	private final android.location.LocationListener locationListenerGps;
	private final android.location.LocationListener locationListenerNetwork;

	private final long minTimeBwUpdates;
	private final long minDistanceBwUpdates;

	/**
	 * 60,000 ms, one minute between updates.
	 */
	public static final long DEFAULT_MIN_TIME_BW_UPDATES = 1000 * 60;
	/**
	 * Minimum movement in meters before an update is delivered.
	 */
	public static final long DEFAULT_MIN_DISTANCE_BW_UPDATES = 50;




	public MyLocation(Context context)
	{
		this(context, DEFAULT_MIN_TIME_BW_UPDATES, DEFAULT_MIN_DISTANCE_BW_UPDATES);
	}


	public MyLocation(Context context, long minTimeBwUpdated, long minDistanceBwUpdates)
	{
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		locationListenerGps = new MyLocationListener();
		locationListenerNetwork = new MyLocationListener();

		this.minTimeBwUpdates = minTimeBwUpdated;
		this.minDistanceBwUpdates = minDistanceBwUpdates;
	}


	/**
	 * Returns false only when a first listener is set while neither provider is enabled; replacing
	 * an existing listener never re-registers and always returns true.
	 */
	public synchronized boolean setListener(LocationListener listener)
	{
		if (listener == null)
		{
			// Stop listening.
			if (locationListener != null)
			{
				removeUpdates();
			}

			locationListener = null;
		}
		else
		{
			// Registration happens only on the change from no listener to a listener.
			if (locationListener == null)
			{
				final boolean gpsEnabled = isProviderEnabled(locationManager, LocationManager.GPS_PROVIDER);
				final boolean networkEnabled = isProviderEnabled(locationManager, LocationManager.NETWORK_PROVIDER);

				if (gpsEnabled || networkEnabled)
				{
					if (gpsEnabled)
					{
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeBwUpdates, minDistanceBwUpdates, locationListenerGps);
					}

					if (networkEnabled)
					{
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeBwUpdates, minDistanceBwUpdates, locationListenerNetwork);
					}
				}
				else
				{
					removeUpdates();

					locationListener = null;

					return false;
				}
			}

			// Assigned after registration so fixes arriving meanwhile find a listener.
			locationListener = listener;
		}

		return true;
	}


	private void removeUpdates()
	{
		locationManager.removeUpdates(locationListenerGps);
		locationManager.removeUpdates(locationListenerNetwork);
	}


	private final class MyLocationListener implements android.location.LocationListener
	{
		public void onLocationChanged(final Location location)
		{
			final LocationListener listener;

			// Only the read is locked; the callback runs outside the lock.
			synchronized (MyLocation.this)
			{
				listener = locationListener;
			}

			if (listener != null)
			{
				listener.onLocationUpdated(location);
			}
		}

		public void onProviderDisabled(final String provider)
		{
		}

		public void onProviderEnabled(final String provider)
		{
		}

		public void onStatusChanged(final String provider, final int status, final Bundle extras)
		{
		}
	}


	public static Location getLastLocation(final Context context)
	{
		return getLastLocation((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
	}


	private static Location getLastLocation(LocationManager locationManager)
	{
		final Location gpsLoc = getLastNetworkLocation(locationManager, LocationManager.GPS_PROVIDER);
		final Location netLoc = getLastNetworkLocation(locationManager, LocationManager.NETWORK_PROVIDER);

		final Location location;

		if (gpsLoc != null && netLoc != null)
		{
			// The newer timestamp wins; equal times pick the network fix, e.g. GPS at 1000 and
			// network at 2000 gives network.
			if (gpsLoc.getTime() > netLoc.getTime())
			{
				location = gpsLoc;
			}
			else
			{
				location = netLoc;
			}
		}
		else if (gpsLoc != null)
		{
			location = gpsLoc;
		}
		else if (netLoc != null)
		{
			location = netLoc;
		}
		else
		{
			location = null;
		}

		return location;
	}
	
	
	private static boolean isProviderEnabled(LocationManager locationManager, String provider)
	{
		boolean isEnabled;

		try
		{
			// Any exception counts as disabled, so that provider is skipped rather than failing
			// setListener.
			isEnabled = locationManager.isProviderEnabled(provider);
		}
		catch (Exception ignore)
		{
			isEnabled = false;
		}
		
		return isEnabled;
	}
	
	
	private static Location getLastNetworkLocation(LocationManager locationManager, String provider)
	{
		Location location;

		try
		{
			// An unknown provider gives null; other exceptions propagate to the caller.
			location = locationManager.getLastKnownLocation(provider);
		}
		catch (IllegalArgumentException ignore)
		{
			location = null;
		}
		
		return location;
	}


	public interface LocationListener
	{
		void onLocationUpdated(Location location);
	}
}
