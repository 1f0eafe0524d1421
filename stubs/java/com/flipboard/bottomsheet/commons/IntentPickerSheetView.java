// Stand-in for the unserved flipboard bottomsheet-commons library: a small working replacement of
// the members this app calls. A sheet with a title and one row (icon and label) for every activity
// that resolves the given intent; tapping a row hands that activity to the listener.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


/**
 * Lists the matching activities as full-width text rows in a vertical scroll view, while the
 * library lays them out as a grid of icons.
 */
public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    /** One activity that can handle the intent. */
    public static class ActivityInfo {
        public final ComponentName componentName;
        public final String label;
        public final Drawable icon;

        ActivityInfo(ComponentName componentName, String label, Drawable icon) {
            this.componentName = componentName;
            this.label = label;
            this.icon = icon;
        }

        /** A copy of the intent addressed to this activity. */
        public Intent getConcreteIntent(Intent intent) {
            return new Intent(intent).setComponent(componentName);
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title,
                                 OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding / 2);
        addView(titleView);

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            ActivityInfo activityInfo = new ActivityInfo(
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    String.valueOf(info.loadLabel(packageManager)),
                    info.loadIcon(packageManager));
            TextView row = new TextView(context);
            row.setText(activityInfo.label);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (activityInfo.icon != null) {
                activityInfo.icon.setBounds(0, 0, dp(40), dp(40));
                row.setCompoundDrawables(activityInfo.icon, null, null, null);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(v -> listener.onIntentPicked(activityInfo));
            rows.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        addView(scrollView);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
