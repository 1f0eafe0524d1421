package ru.ixravel.android.screens.profile;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose last item is a hint. getCount leaves it out, so the dropdown never lists
 * it, while setSelection(getCount()) still shows it in the closed spinner.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    public HintAdapter(Context context, List<T> objects, int resource) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
