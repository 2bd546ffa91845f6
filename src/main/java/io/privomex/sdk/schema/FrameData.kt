/*
 * Decodes and encodes a block's frame: its size, padding, corner radii, border, background and
 * shadow, passing each field to the Int, Color or BoxShadow codecs. A missing key leaves its field
 * null, and encoding writes a "__typename" tag plus only the fields that are set.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A frame in which every field is optional, and null means not set. decode and encode convert
 * between this class and a JSON object, key by key.
 */
class FrameData(
    val width: Int? = null,
    val height: Int? = null,
    val paddingLeft: Int? = null,
    val paddingRight: Int? = null,
    val paddingTop: Int? = null,
    val paddingBottom: Int? = null,
    val borderRadius: Int? = null,
    val borderTopLeftRadius: Int? = null,
    val borderTopRightRadius: Int? = null,
    val borderBottomRightRadius: Int? = null,
    val borderBottomLeftRadius: Int? = null,
    val borderWidth: Int? = null,
    val borderColor: Color? = null,
    val background: Color? = null,
    val shadow: BoxShadow? = null
) {
    companion object {
        /**
         * Each key is decoded on its own, so a bad value drops only its own field. For example,
         * {"width":"10","height":5} gives width null and height 5, because IntDecoder rejects
         * strings.
         */
        fun decode(el: JsonElement?): FrameData? {
            if (el == null) return null
            // JsonNull, arrays and primitives all give null. An object with none of the keys still
            // gives a FrameData whose fields are all null.
            if (el !is JsonObject) return null
            return FrameData(
                width = IntDecoder.decode(el["width"]),
                height = IntDecoder.decode(el["height"]),
                paddingLeft = IntDecoder.decode(el["paddingLeft"]),
                paddingRight = IntDecoder.decode(el["paddingRight"]),
                paddingTop = IntDecoder.decode(el["paddingTop"]),
                paddingBottom = IntDecoder.decode(el["paddingBottom"]),
                borderRadius = IntDecoder.decode(el["borderRadius"]),
                borderTopLeftRadius = IntDecoder.decode(el["borderTopLeftRadius"]),
                borderTopRightRadius = IntDecoder.decode(el["borderTopRightRadius"]),
                borderBottomRightRadius = IntDecoder.decode(el["borderBottomRightRadius"]),
                borderBottomLeftRadius = IntDecoder.decode(el["borderBottomLeftRadius"]),
                borderWidth = IntDecoder.decode(el["borderWidth"]),
                borderColor = Color.decode(el["borderColor"]),
                background = Color.decode(el["background"]),
                shadow = BoxShadow.decode(el["shadow"]),
            )
        }

        /**
         * A null frame encodes as JsonNull, not Kotlin null, so callers can put the result
         * straight into an object.
         */
        fun encode(data: FrameData?): JsonElement? {
            if (data == null) return JsonNull
            return JsonObject(mutableMapOf<String, JsonElement>().apply {
                // The tag is written first and always. decode ignores it, so decoding this output
                // gives back every field that was set.
                put("__typename", JsonPrimitive("FrameData"))
                // A field is written only when set. IntEncoder never returns null for a non-null
                // Int, so a set Int field always produces its key.
                data.width?.let { IntEncoder.encode(it)?.let { put("width", it) } }
                data.height?.let { IntEncoder.encode(it)?.let { put("height", it) } }
                data.paddingLeft?.let { IntEncoder.encode(it)?.let { put("paddingLeft", it) } }
                data.paddingRight?.let { IntEncoder.encode(it)?.let { put("paddingRight", it) } }
                data.paddingTop?.let { IntEncoder.encode(it)?.let { put("paddingTop", it) } }
                data.paddingBottom?.let { IntEncoder.encode(it)?.let { put("paddingBottom", it) } }
                data.borderRadius?.let { IntEncoder.encode(it)?.let { put("borderRadius", it) } }
                data.borderTopLeftRadius?.let { IntEncoder.encode(it)?.let { put("borderTopLeftRadius", it) } }
                data.borderTopRightRadius?.let { IntEncoder.encode(it)?.let { put("borderTopRightRadius", it) } }
                data.borderBottomRightRadius?.let { IntEncoder.encode(it)?.let { put("borderBottomRightRadius", it) } }
                data.borderBottomLeftRadius?.let { IntEncoder.encode(it)?.let { put("borderBottomLeftRadius", it) } }
                data.borderWidth?.let { IntEncoder.encode(it)?.let { put("borderWidth", it) } }
                // If Color.encode gives null, the key is left out instead of being written as
                // null.
                data.borderColor?.let { Color.encode(it)?.let { put("borderColor", it) } }
                data.background?.let { Color.encode(it)?.let { put("background", it) } }
                data.shadow?.let { BoxShadow.encode(it)?.let { put("shadow", it) } }
            })
        }
    }
}
