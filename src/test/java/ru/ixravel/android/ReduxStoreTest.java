/*
 * Drives the app's single Redux store by dispatching actions the way screens do and reading the
 * resulting state. Each check compares against what the state held just before or against values
 * the test itself dispatched, so no default state is assumed.
 */
package ru.ixravel.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ixravel.android.models.FreeTag;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.DisplayPromoCodeActivation;
import ru.ixravel.android.redux.action.SetBlockingUpdateDialog;
import ru.ixravel.android.redux.action.SetFreeTag;
import ru.ixravel.android.redux.action.SetReferralPeriodicity;
import ru.ixravel.android.redux.action.SetShowFreeTag;
import ru.ixravel.android.redux.action.SetUpdateApp;
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode;
import ru.ixravel.android.screens.products.model.ProductsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The reducers' rules, through the Store's dispatch as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ReduxStoreTest {

    /**
     * Reads the store's current state again, after every dispatch.
     */
    private static State state() {
        return Store.INSTANCE.getState();
    }

    @Test
    public void productsScreenSlices() {
        // The mode is read first, so toggling twice must give back the starting mode whatever it
        // was.
        ProductsScreen.DisplayMode before = state().getProductsScreen().getDisplayMode();
        Store.INSTANCE.dispatch(new SwitchProductsDisplayMode());
        assertNotEquals(before, state().getProductsScreen().getDisplayMode());
        Store.INSTANCE.dispatch(new SwitchProductsDisplayMode());
        assertEquals(before, state().getProductsScreen().getDisplayMode());

        // A tag set with show true reads back with its title kept and show false after
        // SetShowFreeTag.
        Store.INSTANCE.dispatch(new SetFreeTag(new FreeTag("Бесплатно", "Условия", null, true)));
        Store.INSTANCE.dispatch(new SetShowFreeTag());
        FreeTag tag = state().getProductsScreen().getFreeTag();
        assertEquals("Бесплатно", tag.getTitle());
        assertFalse(tag.getShow());

        // The promo code flag stays set after an unrelated action on the same slice.
        Store.INSTANCE.dispatch(new DisplayPromoCodeActivation());
        Store.INSTANCE.dispatch(new SetBlockingUpdateDialog(true));
        assertTrue(state().getProductsScreen().getPromoCodeActivationDisplayed());
    }

    @Test
    public void remoteParametersKeepTheirValueUntilTheirOwnAction() {
        // Setting updateApp back to false does not touch the referral periodicity dispatched
        // between, which stays 7.
        Store.INSTANCE.dispatch(new SetUpdateApp(true));
        Store.INSTANCE.dispatch(new SetReferralPeriodicity(7));
        Store.INSTANCE.dispatch(new SetUpdateApp(false));
        assertFalse(state().getRemoteParameters().getUpdateApp());
        assertEquals(7, state().getRemoteParameters().getReferralPeriodicity());
    }
}
