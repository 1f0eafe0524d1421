/*
 * Callback through which month and two-digit year picker values reach a payment screen.
 */
package ru.ixravel.android.screens.ordering.interfaces;

public interface PaymentManagerEvents {
    void updateMonthAdapter(String[] months);
    void updateYearsAdapter(String[] years);
}
