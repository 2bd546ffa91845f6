/*
 * Decodes and encodes a shadow made of a colour, two offsets and a radius, passing each field to
 * the Color or Int codecs. A missing key leaves its field null, and encoding writes a "__typename"
 * tag plus only the fields that are set.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class BoxShadow(
    val color: Color? = null,
    val offsetX: Int? = null,
    val offsetY: Int? = null,
    val radius: Int? = null
) {
    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): BoxShadow? {
            if (el == null) return null
            // Any element that is not an object, such as an array or JSON null, gives null instead
            // of a shadow with every field null.
            if (el !is JsonObject) return null
            return BoxShadow(
                color = Color.decode(el["color"]),
                offsetX = IntDecoder.decode(el["offsetX"]),
                offsetY = IntDecoder.decode(el["offsetY"]),
                radius = IntDecoder.decode(el["radius"]),
            )
        }

        @Suppress("unused")
        fun encode(data: BoxShadow?): JsonElement? {
            if (data == null) return JsonNull
            return JsonObject(mutableMapOf<String, JsonElement>().apply {
                put("__typename", JsonPrimitive("BoxShadow"))
                // Each field is written only when both the value and its encoded form are
                // non-null, so a shadow with no fields set encodes to an object that holds just
                // "__typename".
                data.color?.let { Color.encode(it)?.let { put("color", it) } }
                data.offsetX?.let { IntEncoder.encode(it)?.let { put("offsetX", it) } }
                data.offsetY?.let { IntEncoder.encode(it)?.let { put("offsetY", it) } }
                data.radius?.let { IntEncoder.encode(it)?.let { put("radius", it) } }
            })
        }
    }
}
