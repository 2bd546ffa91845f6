/*
 * Decodes and encodes a trigger definition that carries only an optional name string, and tags the
 * encoded output with its __typename.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class TriggerEventDef(
    val name: String? = null,
) {
    companion object {
        fun decode(element:JsonElement?) : TriggerEventDef? {
            if(element == null || element !is JsonObject) {
                return null
            }
            return TriggerEventDef(
                StringDecoder.decode(element["name"]),
            )
        }

        fun encode(data:TriggerEventDef?) : JsonElement? {
            // A null definition encodes to JsonNull. A definition with a null name encodes to an
            // object holding only __typename, because null fields are left out.
            data?: return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("TriggerEventDef")
            data.name?.let {StringEncoder.encode(it)?.let { v -> map["name"] = v } }
            return JsonObject(map)
        }
    }
}
