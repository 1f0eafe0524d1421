/*
 * Payload-free counterpart of DisplayNextProductFromSwipeMode, differing only by its class.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class DisplayPreviousProductFromSwipeMode : Action()
