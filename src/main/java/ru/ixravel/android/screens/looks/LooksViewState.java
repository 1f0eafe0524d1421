/*
 * Holds one snapshot of the looks screen: the loaded looks, a message, an error, the selected
 * look, a loading flag and a looks count. A state begins as createDefaultState, and each reduce
 * method returns a new instance with one field replaced and the other five carried over. Callers
 * must keep the returned value, because all fields are final and the receiver never changes. Lists
 * and looks are stored by reference, so a list handed in stays shared with the caller.
 */
package ru.ixravel.android.screens.looks;

import java.util.List;

import ru.ixravel.android.screens.looks.model.Look;

final class LooksViewState {

    private final List<Look> looks;
    private final LooksViewController.Message message;
    private final LooksViewController.Error error;
    private final Look selectedLook;
    private final boolean loading;
    /**
     * Stored separately from looks; nothing here ties it to the list's size, so it keeps its value
     * until reduceLooksQuantity is called.
     */
    private final int looksQuantity;

    private LooksViewState(List<Look> looks,
                           LooksViewController.Message message,
                           LooksViewController.Error error,
                           Look selectedLook,
                           boolean loading,
                           int looksQuantity) {
        this.looks = looks;
        this.message = message;
        this.error = error;
        this.selectedLook = selectedLook;
        this.loading = loading;
        this.looksQuantity = looksQuantity;
    }

    /**
     * No looks, message, error or selection, not loading and a quantity of 0; the object getters
     * return null until their reduce method has run.
     */
    static LooksViewState createDefaultState() {
        return new LooksViewState(null, null,null, null, false, 0);
    }

    List<Look> getLooks() {
        return looks;
    }

    LooksViewController.Message getMessage() {
        return message;
    }

    LooksViewController.Error getError() {
        return error;
    }

    Look getSelectedLook() {
        return selectedLook;
    }

    boolean isLoading() {
        return loading;
    }

    int getLooksQuantity() {
        return looksQuantity;
    }

    /**
     * The parameter shadows the field, so the argument goes into the new state while the other
     * fields come from this one; passing null clears the looks.
     */
    LooksViewState reduceLooks(List<Look> looks) {
        return new LooksViewState(
                looks,
                message,
                error,
                selectedLook,
                loading,
                looksQuantity
        );
    }

    LooksViewState reduceMessage(LooksViewController.Message message) {
        return new LooksViewState(
                looks,
                message,
                error,
                selectedLook,
                loading,
                looksQuantity
        );
    }

    LooksViewState reduceError(LooksViewController.Error error) {
        return new LooksViewState(
                looks,
                message,
                error,
                selectedLook,
                loading,
                looksQuantity
        );
    }

    LooksViewState reduceSelectedLook(Look look) {
        return new LooksViewState(
                looks,
                message,
                error,
                look,
                loading,
                looksQuantity
        );
    }

    LooksViewState reduceLoading(boolean loading) {
        return new LooksViewState(
                looks,
                message,
                error,
                selectedLook,
                loading,
                looksQuantity
        );
    }

    LooksViewState reduceLooksQuantity(int looksQuantity) {
        return new LooksViewState(
                looks,
                message,
                error,
                selectedLook,
                loading,
                looksQuantity
        );
    }
}
