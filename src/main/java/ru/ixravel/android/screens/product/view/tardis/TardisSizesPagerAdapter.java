/*
 * Supplies one size page fragment per entry of a swappable size list. The page count is the list
 * size, and each page receives only its index through its arguments.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.ixravel.android.screens.product.view.FragmentFixedStatePagerAdapter;

final class TardisSizesPagerAdapter extends FragmentFixedStatePagerAdapter {

    private List<TardisSize> tardisSizes;

    TardisSizesPagerAdapter(FragmentManager fm, List<TardisSize> tardisSizes) {
        super(fm);

        this.tardisSizes = tardisSizes;
    }

    List<TardisSize> getTardisSizes() {
        return tardisSizes;
    }

    /**
     * Callers must follow this with notifyDataSetChanged, as the sizes fragment does, or the count
     * will be stale.
     */
    void setTardisSizes(List<TardisSize> tardisSizes) {
        this.tardisSizes = tardisSizes;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // Only the position is passed, so a page's index matches this list's order.
        arguments.putInt("page_number_arguments_key", position);

        Fragment fragment = new TardisSizePageFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getCount() {
        return tardisSizes.size();
    }
}
