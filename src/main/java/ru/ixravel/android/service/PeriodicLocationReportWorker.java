package ru.ixravel.android.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.utils.Logger;

/**
 * Daily report of the user's last known location to the API, scheduled by LocationController.
 * With no location known yet the run reports nothing; a failed upload is retried.
 */
public class PeriodicLocationReportWorker extends Worker {

    @Inject IxravelApi ixravelApi;

    public PeriodicLocationReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        AndroidApplication.applicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        Location location;
        try {
            location = lastKnownLocation();
        } catch (SecurityException e) {
            // Without the location permission there is nothing to report.
            Logger.error(e.getMessage());
            return Result.failure();
        }
        if (location == null) {
            return Result.success();
        }
        Throwable error = ixravelApi.uploadUserLocation(location.getLatitude(), location.getLongitude())
                .blockingGet();
        return error == null ? Result.success() : Result.retry();
    }

    /**
     * The most recent fix among the device's location providers.
     */
    @Nullable
    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location latest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        return latest;
    }
}
