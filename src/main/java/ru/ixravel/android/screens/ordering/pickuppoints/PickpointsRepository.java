/*
 * Static holder for checkout pickup points shared across the process. setPoints stores the
 * caller's list reference, so later changes to that list show through getPoints.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import java.util.ArrayList;

import ru.ixravel.android.network.responses.CheckOutResponse;

public class PickpointsRepository {

    private static ArrayList<CheckOutResponse.PickupPoint> points = new ArrayList<>();

    public static void setPoints(ArrayList<CheckOutResponse.PickupPoint> values) {
        points = values;
    }


    public static ArrayList<CheckOutResponse.PickupPoint> getPoints() {
        return points;
    }

}
