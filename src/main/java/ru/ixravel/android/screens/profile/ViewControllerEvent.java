/*
 * One-way flag: starts false, happen() sets it true, and nothing resets it.
 */
package ru.ixravel.android.screens.profile;

public abstract class ViewControllerEvent {
    private boolean isHappened = false;

    public boolean isHappened() {
        return isHappened;
    }

    public void happen() {
        this.isHappened = true;
    }
}
