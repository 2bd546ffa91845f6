/*
 * Converts between Property objects and JSON objects. decode reads the name, value and ptype keys
 * through the string and PropertyType decoders, and encode writes them back with a __typename tag
 * added.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class Property(
    val name: String? = null,
    val value: String? = null,
    val ptype: PropertyType? = null,
) {
    companion object {
        fun decode(element:JsonElement?) : Property? {
            // Anything other than a JSON object, including arrays and strings, yields null. Inside
            // an object, each missing or mistyped key just leaves that field null.
            if(element == null || element !is JsonObject) {
                return null
            }
            return Property(
                StringDecoder.decode(element["name"]),
                StringDecoder.decode(element["value"]),
                PropertyType.decode(element["ptype"]),
            )
        }

        fun encode(data:Property?) : JsonElement? {
            data?: return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("Property")
            // Null fields are left out of the map, not written as JSON null, so an empty Property
            // encodes to an object holding only __typename.
            data.name?.let {StringEncoder.encode(it)?.let { v -> map["name"] = v } }
            data.value?.let {StringEncoder.encode(it)?.let { v -> map["value"] = v } }
            data.ptype?.let {PropertyType.encode(it)?.let { v -> map["ptype"] = v } }
            return JsonObject(map)
        }
    }
}
