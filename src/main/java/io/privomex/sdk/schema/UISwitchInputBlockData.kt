/*
 * Converts a switch-input block's payload between a JSON object and a Kotlin value. Decode and
 * encode in the companion object are a matched pair that read and write the same three keys: key,
 * value and checkedColor.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class UISwitchInputBlockData(
    val key: String? = null,
    val value: Boolean? = null,
    val checkedColor: Color? = null
) {
    companion object {
        fun decode(element: JsonElement?): UISwitchInputBlockData? {
            if (element == null) return null
            // Any non-object element, such as an array or a primitive, yields null rather than a
            // payload with empty fields.
            if (element !is JsonObject) return null
            return UISwitchInputBlockData(
                key = StringDecoder.decode(element["key"]),
                value = BooleanDecoder.decode(element["value"]),
                checkedColor = Color.decode(element["checkedColor"])
            )
        }

        fun encode(data: UISwitchInputBlockData?): JsonElement? {
            if (data == null) return JsonNull
            return buildJsonObject {
                // The type tag is always written, even when every field is null, so an empty
                // payload encodes as an object holding only __typename. Decode never reads this
                // tag back.
                put("__typename", JsonPrimitive("UISwitchInputBlockData"))
                data.key?.let { StringEncoder.encode(it)?.let { value -> put("key", value) } }
                data.value?.let { BooleanEncoder.encode(it)?.let { value -> put("value", value) } }
                data.checkedColor?.let { Color.encode(it)?.let { value -> put("checkedColor", value) } }
            }
        }
    }
}
