/*
 * An abstract adapter over an insertion-ordered map from group keys to child lists. Subclasses
 * build the views. Groups and children are found by their position in the map's iteration order.
 */
package ru.ixravel.android.widgets;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableListAdapter<A,B> {

    LinkedHashMap<A, List<B>> map;
    android.content.Context context;

    public ExpandableListAdapter(android.content.Context context, LinkedHashMap<A, List<B>> map) {
        this.context = context;
        this.map = map;
    }

    public abstract View getGroupView(int position, ViewGroup parent);
    public abstract View getChildView(int group_position, int position_in_group, ViewGroup parent);

    public A getGroup(int position) {
        // Walks the entries linearly, so each lookup costs time in proportion to the group index.
        // Out-of-range positions return null.
        int i = 0;
        for (Map.Entry<A, List<B>> entry: map.entrySet()) {
            if (i == position) return entry.getKey();
            i++;
        }
        return null;
    }

    public B getChild(int group_position, int position_in_group) {
        // group_position must be in range; otherwise getGroup yields null and the list lookup has
        // nothing to return.
        A a = getGroup(group_position);
        return map.get(a).get(position_in_group);
    }

    public int getCount() { return map.size(); }

    public int getChildCount(int group_position) {
        A a = getGroup(group_position);
        return map.get(a).size();
    }

    public android.content.Context getContext() {
        return context;
    }

}
