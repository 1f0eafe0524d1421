/*
 * Callback contract for fragments that DateConfirmDialog targets: reload on decline, or apply a
 * chosen delivery time to an order.
 */
package ru.ixravel.android.screens.profile.orders;

import ru.ixravel.android.controllers.BaseFragment;

public abstract class ChangeDateFragment extends BaseFragment {
    public abstract void reload();

    public abstract void setTimeToOrder(final String label, final String value, long order_id);
}
