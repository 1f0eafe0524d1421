/*
 * Holds a single non-null string, activeSkuNumber, as the whole response.
 */
package ru.ixravel.android.network.responses

data class VideoStreamActiveProductResponse(val activeSkuNumber: String)
