package ru.ixravel.android.service

import org.json.JSONArray
import org.json.JSONObject

// Maps the "item" object of every array element, skipping elements whose "item" isn't an object
internal fun <T>JSONArray.mapItems(transform : (JSONObject) -> T) =
    (0 until length()).mapNotNull { getJSONObject(it)["item"] as? JSONObject }.map(transform)
