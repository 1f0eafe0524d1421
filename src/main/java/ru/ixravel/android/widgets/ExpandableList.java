/*
 * A vertical list built once from an ExpandableListAdapter, where tapping a group view shows or
 * hides its child views. render adds each group view followed by a collapsed container of its
 * children. Clicking a group flips that view's selected state and the container's visibility. Each
 * child view also gets its own empty container, but its click listener is then replaced so the
 * click reports the child item to onItemClickListener.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableList extends LinearLayout {

    private ExpandableListAdapter<?,?> adapter;

    public ExpandableList(Context context) {
        super(context);
    }

    public ExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ExpandableListAdapter<?,?> adapter) {
        // Existing views are not removed first, so a second call appends another full copy.
        this.adapter = adapter;
        render();
    }

    private void render() {
        for (int i = 0; i < adapter.getCount(); i++) {
            View groupView = adapter.getGroupView(i, this);
            addView(groupView);

            // Builds the hidden container and wires groupView's click to toggle it in one step.
            final LinearLayout container = getClickedContainer(groupView);
            for (int j = 0; j < adapter.getChildCount(i); j++) {
                View itemView = adapter.getChildView(i, j, container);
                container.addView(itemView);

                // the item click listener replaces the expand listener set here
                LinearLayout itemContainer = getClickedContainer(itemView);

                // Final copies let the anonymous listener capture this iteration's indices.
                final int group_index = i, index = j;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(adapter, view, adapter.getChild(group_index, index));
                    }
                });

                // This container stays empty and hidden, because the listener that would toggle it
                // was replaced above.
                container.addView(itemContainer);
            }
            // The group view comes first, so expanded children appear directly below their group.
            addView(container);
        }
    }

    private LinearLayout getContainer() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        // Containers start collapsed, and GONE makes them take no space.
        container.setVisibility(View.GONE);
        return container;
    }

    private LinearLayout getClickedContainer(View view) {
        final LinearLayout container = getContainer();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state doubles as the expanded flag, so any selected styling on the
                // view follows it.
                boolean select = !view.isSelected();
                view.setSelected(select);

                container.setVisibility(select ? View.VISIBLE : View.GONE);
            }
        });
        return container;
    }

    private View getDividerView() {
        View view = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public interface OnItemClickListener<B> {
        void onItemClick(ExpandableListAdapter<?,?> adapter, View view, B item);
    }

    /**
     * A raw type, so the item reaches the listener unchecked.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
