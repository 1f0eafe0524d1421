package ru.ixravel.android.redux.action

import ru.ixravel.android.network.responses.BrandsResponse
import ru.ixravel.android.redux.Action

/**
 * Response is stored as given and cannot be null.
 */
class SetBrandsResponse(val response: BrandsResponse) : Action()
