/*
 * Map cluster item for one pickup point, holding its id, position, operator type and a marker icon
 * chosen once at construction. Each listed operator type maps to a collapsed icon, or to its
 * expanded variant when selected. Any other type falls back to the misc pair. Title and snippet
 * are always empty strings. The icons are static and load through BitmapDescriptorFactory when the
 * class is first initialised, so the Maps SDK must be initialised before any marker is created.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.CheckOutResponse;

class PickupPointMarker implements ClusterItem {

    PickupPointMarker(String id, LatLng position, CheckOutResponse.PickupPoint.Type type, boolean selected) {

        this.id = id;
        this.position = position;

        this.type = type;

        // Switching on a null type throws NullPointerException, because an enum switch reads the
        // constant's ordinal.
        switch (type) {
            case IXRAVEL:
                icon = selected ? ICON_IXRAVEL_SELECTED : ICON_IXRAVEL;
                break;
            case IXRAVEL_PICKPOINT:
                icon = selected ? ICON_IXRAVEL_PICKPOINT_SELECTED : ICON_IXRAVEL_PICKPOINT;
                break;
            case PICKPOINT:
                icon = selected ? ICON_PICKPOINT_SELECTED : ICON_PICKPOINT;
                break;
            case BOXBERRY:
                icon = selected ? ICON_BOXBERRY_SELECTED : ICON_BOXBERRY;
                break;
            case CDEK:
                icon = selected ? ICON_CDEK_SELECTED : ICON_CDEK;
                break;
            case SVYAZNOY:
                icon = selected ? ICON_SVYAZNOY_SELECTED : ICON_SVYAZNOY;
                break;
            case EUROSET:
                icon = selected ? ICON_EUROSET_SELECTED : ICON_EUROSET;
                break;
            case HERMES:
                icon = selected ? ICON_HERMES_SELECTED : ICON_HERMES;
                break;
            // Catches any type constant not named above, so new operator types still get a marker
            // icon.
            default:
                icon = selected ? ICON_UNKNOWN_SELECTED : ICON_UNKNOWN;
        }
    }

    private final String id;
    private final LatLng position;
    /**
     * Fixed per instance, so showing a change of selection on the map takes a new marker built
     * with the other flag.
     */
    private final BitmapDescriptor icon;
    private final CheckOutResponse.PickupPoint.Type type;

    String getId() {
        return id;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }

    CheckOutResponse.PickupPoint.Type getType() {
        return type;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    /**
     * Empty rather than null; the cluster item carries no text of its own.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

    /**
     * Per-operator colours exposed to the package; nothing in this class reads them.
     */
    static final int COLOR_IXRAVEL = Color.parseColor("#E10600");
    static final int COLOR_IXRAVEL_PICKPOINT = Color.parseColor("#000000");
    static final int COLOR_PICKPOINT = Color.parseColor("#F55A22");
    static final int COLOR_BOXBERRY = Color.parseColor("#E2F4C0");
    static final int COLOR_CDEK = Color.parseColor("#76b729");
    static final int COLOR_SVYAZNOY = Color.parseColor("#4e2188");
    static final int COLOR_EUROSET = Color.parseColor("#fddd1d");
    static final int COLOR_HERMES = Color.parseColor("#0099CD");
    static final int COLOR_UNKNOWN = Color.parseColor("#636366");

    /**
     * Collapsed icons, loaded once per process during static initialisation; if the Maps SDK is
     * not ready then, class initialisation fails.
     */
    private static final BitmapDescriptor ICON_IXRAVEL = BitmapDescriptorFactory.fromResource(R.drawable.kvstore_collapsed);
    private static final BitmapDescriptor ICON_IXRAVEL_PICKPOINT = BitmapDescriptorFactory.fromResource(R.drawable.kvpickup_collapsed);
    private static final BitmapDescriptor ICON_PICKPOINT = BitmapDescriptorFactory.fromResource(R.drawable.pickpoint_collapsed);
    private static final BitmapDescriptor ICON_BOXBERRY = BitmapDescriptorFactory.fromResource(R.drawable.boxberry_collapsed);
    private static final BitmapDescriptor ICON_CDEK = BitmapDescriptorFactory.fromResource(R.drawable.sdek_collapsed);
    private static final BitmapDescriptor ICON_SVYAZNOY = BitmapDescriptorFactory.fromResource(R.drawable.svyaznoy_collapsed);
    private static final BitmapDescriptor ICON_EUROSET = BitmapDescriptorFactory.fromResource(R.drawable.euroset_collapsed);
    private static final BitmapDescriptor ICON_HERMES = BitmapDescriptorFactory.fromResource(R.drawable.hermes_collapsed);
    private static final BitmapDescriptor ICON_UNKNOWN = BitmapDescriptorFactory.fromResource(R.drawable.misc_collapsed);

    /**
     * Expanded icons used when the marker is built as selected, one for each collapsed icon above.
     */
    private static final BitmapDescriptor ICON_IXRAVEL_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.kvstore_expanded);
    private static final BitmapDescriptor ICON_IXRAVEL_PICKPOINT_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.kvpickup_expanded);
    private static final BitmapDescriptor ICON_PICKPOINT_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.pickpoint_expanded);
    private static final BitmapDescriptor ICON_BOXBERRY_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.boxberry_expanded);
    private static final BitmapDescriptor ICON_CDEK_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.sdek_expanded);
    private static final BitmapDescriptor ICON_SVYAZNOY_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.svyaznoy_expanded);
    private static final BitmapDescriptor ICON_EUROSET_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.euroset_expanded);
    private static final BitmapDescriptor ICON_HERMES_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.hermes_expanded);
    private static final BitmapDescriptor ICON_UNKNOWN_SELECTED = BitmapDescriptorFactory.fromResource(R.drawable.misc_expanded);
}
