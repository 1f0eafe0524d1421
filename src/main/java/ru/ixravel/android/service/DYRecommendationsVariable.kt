/*
 * Splits a "strategyId,skipCards" string into a strategy id and an optional card count.
 */
package ru.ixravel.android.service

internal data class DYRecommendationsVariable(val strategyId: String, val skipCards: Int?) {
    // raw is "strategyId,skipCards"
    constructor(raw: String) : this(raw.split(',').first(), raw.split(',').lastOrNull()?.toIntOrNull())
}
