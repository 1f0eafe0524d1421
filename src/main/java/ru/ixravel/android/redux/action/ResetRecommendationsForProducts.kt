package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * This has no payload; it clears the recommendations held in state.
 */
class ResetRecommendationsForProducts : Action()
