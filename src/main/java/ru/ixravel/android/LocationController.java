package ru.ixravel.android;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.service.PeriodicLocationReportWorker;
import ru.ixravel.android.utils.Logger;
import ru.ixravel.android.utils.TimeConverter;

/**
 * Заполняет координаты и локальное время пользователя в ClientGeoloc по последней известной локации.
 * */
class LocationController implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{

	private final Context context;
	private GoogleApiClient googleApiClient;
	private ClientGeoloc clientGeoloc;

	public LocationController(Context context, ClientGeoloc clientGeoloc) {
		this.context = context;
		this.clientGeoloc = clientGeoloc;
		// If location services are unavailable, the client still builds and connects without them,
		// and getLastLocation then fails or yields nothing.
		googleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApiIfAvailable(LocationServices.API)
				.build();
	}

	@Override
	public void onConnected(Bundle bundle) {
		try {
			Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
			if (location != null) {
				clientGeoloc.setLatitude(String.valueOf(location.getLatitude()));
				clientGeoloc.setLongitude(String.valueOf(location.getLongitude()));
				clientGeoloc.setLocaltime(TimeConverter.convert(location.getTime(),"dd.MM.yyyy HH:mm:ss"));
			}
		} catch (SecurityException e) {
			Logger.error(e.getMessage());
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	public boolean isConnected() { return googleApiClient.isConnected(); }

	public void disconnect() {
		googleApiClient.disconnect();
	}

	/**
	 * onConnected is called asynchronously once the connection succeeds.
	 */
	public void connect() {
		googleApiClient.connect();
	}

	/* Schedules a daily location report */
	public void setupPeriodicLocationReport() {

		// Uses plain enqueue rather than unique work, so each call adds another independent daily
		// request.
		PeriodicWorkRequest request =
				new PeriodicWorkRequest.Builder(PeriodicLocationReportWorker.class, 1, TimeUnit.DAYS)
						.build();

		WorkManager.getInstance().enqueue(request);
	}
}
