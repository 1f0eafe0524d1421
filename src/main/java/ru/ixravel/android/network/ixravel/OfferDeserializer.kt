/*
 * Parses JSON into Offer for Gson by reading the type tag and letting the context parse the same
 * element as PushOffer or MailOffer.
 */
package ru.ixravel.android.network.ixravel

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.ixravel.android.models.MailOffer
import ru.ixravel.android.models.Offer
import ru.ixravel.android.models.PushOffer

class OfferDeserializer : JsonDeserializer<Offer> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Offer? {
        if (context == null || json == null) return null
        // A non-object element leaves both the object and the tag null, so the when returns null,
        // as it does for any tag other than push or mail.
        val jsonObject = json.takeIf { json.isJsonObject }?.asJsonObject
        // The "type" field selects the concrete offer class
        val typeTag = jsonObject?.getAsJsonPrimitive("type")?.asString
        return when(typeTag) {
            "push" -> context.deserialize<PushOffer>(json, PushOffer::class.java)
            "mail" -> context.deserialize<MailOffer>(json, MailOffer::class.java)
            else -> null
        }
    }
}
