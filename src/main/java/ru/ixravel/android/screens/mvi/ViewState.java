/*
 * Base for screen states that carry a loading flag and an optional Error. Both fields are final,
 * and reduceLoading and reduceError map this state to the next one; ViewController uses
 * reduceError that way.
 */
package ru.ixravel.android.screens.mvi;

import javax.annotation.Nullable;

@Deprecated
public abstract class ViewState {

    protected final boolean loading;
    @Nullable
    protected final Error error;

    protected ViewState(final boolean loading, @Nullable final Error error) {
        this.loading = loading;
        this.error = error;
    }

    public boolean isLoading() {
        return loading;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    protected abstract ViewState reduceLoading(boolean isLoading);

    protected abstract ViewState reduceError(Error error);

}
