/*
 * Builds the map icons for pickup points: a single point shows the icon its own marker supplies,
 * while a cluster gets a square bitmap painted in three passes. The background image goes first,
 * then one coloured wedge per pickup point type sized by that type's share of the cluster, then a
 * white disc over the wedges' centres, and last the item count. Each pass paints over the one
 * before, so the call order in onBeforeClusterRendered must stay as it is. The context kept from
 * the constructor is used only to decode the background drawable.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.HashMap;
import java.util.Map;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.CheckOutResponse;
import ru.ixravel.android.utils.ViewUtils;

final class PickupPointMarkersRenderer extends DefaultClusterRenderer<PickupPointMarker> {
    /**
     * These sizes are converted once, when the class loads. The visible ring is as thick as the
     * inner circle padding minus the arcs padding: 9 dp minus 5 dp, about 4 dp.
     */
    private static final int CLUSTER_MARKER_DIAMETER_PX = ViewUtils.dpToPx(50);
    private static final int CLUSTER_MARKER_TEXT_SIZE_PX = ViewUtils.dpToPx(12);
    private static final int CLUSTER_MARKER_ARCS_PADDING_PX = ViewUtils.dpToPx(5);
    private static final int CLUSTER_MARKER_INNER_CIRCLE_PADDING_PX = ViewUtils.dpToPx(9);
    private final Context context;

    PickupPointMarkersRenderer(Context context, GoogleMap map, ClusterManager<PickupPointMarker> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<PickupPointMarker> cluster, MarkerOptions markerOptions) {
        // ARGB_8888 keeps an alpha channel, so pixels that nothing paints stay transparent on the
        // map.
        Bitmap bitmap = Bitmap.createBitmap(CLUSTER_MARKER_DIAMETER_PX, CLUSTER_MARKER_DIAMETER_PX, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawClusterMarkerBackground(canvas);
        drawClusterMarkerArcs(canvas, cluster);
        drawClusterMarkerCount(canvas, cluster);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Anchoring at the middle centres the round icon on the cluster position, instead of the
        // map's default bottom-centre anchor.
        markerOptions.anchor(0.5f, 0.5f);
    }

    @Override
    protected void onBeforeClusterItemRendered(PickupPointMarker item, MarkerOptions markerOptions) {
        markerOptions.icon(item.getIcon());
        markerOptions.anchor(0.5f, 0.5f);
    }

    private void drawClusterMarkerBackground(Canvas canvas) {
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pickup_point_cluster_marker_background);
        Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
    }

    private void drawClusterMarkerArcs(Canvas canvas, Cluster<PickupPointMarker> cluster) {
        RectF rectF = new RectF(
                CLUSTER_MARKER_ARCS_PADDING_PX,
                CLUSTER_MARKER_ARCS_PADDING_PX,
                canvas.getWidth() - CLUSTER_MARKER_ARCS_PADDING_PX,
                canvas.getHeight() - CLUSTER_MARKER_ARCS_PADDING_PX);
        // The converted value is used as a number of degrees. Each wedge gives up this much of its
        // sweep, and its start moves forward by the same amount, which leaves an equal gap before
        // every wedge.
        float clusterMarkerArcsSpacing = ViewUtils.dpToPx(4);

        Paint clusterMarkerArcsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // In canvas angles 0 points right and angles grow clockwise, so 270 starts the first wedge
        // at the top.
        float lastArcAngle = 270.0f;
        Map<CheckOutResponse.PickupPoint.Type, Integer> pickupPointTypes = new HashMap<>();

        // Count cluster items per pickup point type
        for (PickupPointMarker pickupPointMarker : cluster.getItems()) {
            if (pickupPointTypes.get(pickupPointMarker.getType()) == null) {
                pickupPointTypes.put(pickupPointMarker.getType(), 1);
            } else {
                pickupPointTypes.put(pickupPointMarker.getType(), pickupPointTypes.get(pickupPointMarker.getType()) + 1);
            }
        }

        // One arc per type, sized by its share of the cluster, with gaps between arcs when there are several
        for (Map.Entry<CheckOutResponse.PickupPoint.Type, Integer> pickupPointTypesCount : pickupPointTypes.entrySet()) {
            // Take a 4-degree gap and a cluster of 4 items, 3 of one type and 1 of another. The
            // sweeps are 270 - 4 = 266 and 90 - 4 = 86, and with a 4-degree gap before each the
            // circle totals 360. With a single type the full 360 is drawn and no gap is taken.
            // Wedges follow the HashMap's iteration order, which is not tied to type or count.
            float arcAngle = pickupPointTypes.size() > 1
                    ? (pickupPointTypesCount.getValue() / (float) cluster.getSize()) * 360.0f - clusterMarkerArcsSpacing
                    : (pickupPointTypesCount.getValue() / (float) cluster.getSize()) * 360.0f;
            lastArcAngle += clusterMarkerArcsSpacing;

            switch (pickupPointTypesCount.getKey()) {
                case UNKNOWN:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_UNKNOWN);
                    break;
                case HERMES:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_HERMES);
                    break;
                case EUROSET:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_EUROSET);
                    break;
                case SVYAZNOY:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_SVYAZNOY);
                    break;
                case BOXBERRY:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_BOXBERRY);
                    break;
                case CDEK:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_CDEK);
                    break;
                case PICKPOINT:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_PICKPOINT);
                    break;
                case IXRAVEL_PICKPOINT:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_IXRAVEL_PICKPOINT);
                    break;
                case IXRAVEL:
                    clusterMarkerArcsPaint.setColor(PickupPointMarker.COLOR_IXRAVEL);
                    break;
            }

            // useCenter true draws closed pie wedges that meet at the centre. The white disc drawn
            // after the loop covers that middle part.
            canvas.drawArc(
                    rectF,
                    lastArcAngle,
                    arcAngle,
                    true,
                    clusterMarkerArcsPaint);

            lastArcAngle += arcAngle;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // The radius is half the width less the inner padding, so the disc stops short of the
        // wedges' outer edge and a ring stays visible.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (canvas.getWidth() / 2) - CLUSTER_MARKER_INNER_CIRCLE_PADDING_PX, paint);
    }

    private void drawClusterMarkerCount(Canvas canvas, Cluster<PickupPointMarker> cluster) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CLUSTER_MARKER_TEXT_SIZE_PX);
        textPaint.setColor(Color.parseColor("#111111"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline by half the text height and centres the digits vertically. For example, ascent
        // -11 and descent 3 put the baseline 4 px below the centre.
        canvas.drawText(Integer.toString(cluster.getSize()),
                canvas.getWidth() / 2,
                (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2),
                textPaint);
    }
}
