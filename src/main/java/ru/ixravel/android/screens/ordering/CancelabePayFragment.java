/*
 * Callback that CancelPayCardConfirmDialog invokes on its target fragment when yes is pressed.
 */
package ru.ixravel.android.screens.ordering;

interface CancelabePayFragment {

    void cancelPayment();

}
