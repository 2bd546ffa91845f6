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
import kotlinx.serialization.json.jsonObject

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
        fun decode(el: JsonElement?): FrameData? {
            if (el == null) return null
            if (el !is JsonObject) return null
            return FrameData(
                width = IntDecoder.decode(el.jsonObject["width"]),
                height = IntDecoder.decode(el.jsonObject["height"]),
                paddingLeft = IntDecoder.decode(el.jsonObject["paddingLeft"]),
                paddingRight = IntDecoder.decode(el.jsonObject["paddingRight"]),
                paddingTop = IntDecoder.decode(el.jsonObject["paddingTop"]),
                paddingBottom = IntDecoder.decode(el.jsonObject["paddingBottom"]),
                borderRadius = IntDecoder.decode(el.jsonObject["borderRadius"]),
                borderTopLeftRadius = IntDecoder.decode(el.jsonObject["borderTopLeftRadius"]),
                borderTopRightRadius = IntDecoder.decode(el.jsonObject["borderTopRightRadius"]),
                borderBottomRightRadius = IntDecoder.decode(el.jsonObject["borderBottomRightRadius"]),
                borderBottomLeftRadius = IntDecoder.decode(el.jsonObject["borderBottomLeftRadius"]),
                borderWidth = IntDecoder.decode(el.jsonObject["borderWidth"]),
                borderColor = Color.decode(el.jsonObject["borderColor"]),
                background = Color.decode(el.jsonObject["background"]),
                shadow = BoxShadow.decode(el.jsonObject["shadow"]),
            )
        }

        fun encode(data: FrameData?): JsonElement? {
            if (data == null) return JsonNull
            return JsonObject(mutableMapOf<String, JsonElement>().apply {
                put("__typename", JsonPrimitive("FrameData"))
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
                data.borderColor?.let { Color.encode(it)?.let { put("borderColor", it) } }
                data.background?.let { Color.encode(it)?.let { put("background", it) } }
                data.shadow?.let { BoxShadow.encode(it)?.let { put("shadow", it) } }
            })
        }
    }
}
