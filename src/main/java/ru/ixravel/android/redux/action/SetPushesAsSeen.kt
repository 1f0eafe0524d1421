/*
 * Action carrying a List of String ids; duplicates or an empty list aren't rejected.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SetPushesAsSeen(val ids: List<String>) : Action()
