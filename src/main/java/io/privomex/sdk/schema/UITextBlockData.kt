/*
 * Maps a text block's display settings between a JSON object and Kotlin. Decode reads eight
 * optional keys, each through the decoder for its type, and encode writes them back under the same
 * names. Nested values (color, font design and weight, frame and the click dispatcher) go to their
 * own companion codecs, so this pair only routes fields.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class UITextBlockData(
    val value: String? = null,
    val size: Int? = null,
    val color: Color? = null,
    val design: FontDesign? = null,
    val weight: FontWeight? = null,
    val maxLines: Int? = null,
    val frame: FrameData? = null,
    val onClick: UIBlockEventDispatcher? = null
) {
    companion object {
        fun decode(element: JsonElement?): UITextBlockData? {
            if (element == null) return null
            // A non-object element, such as a string, gives null for the whole payload, and none
            // of the eight keys is read.
            if (element !is JsonObject) return null
            return UITextBlockData(
                value = StringDecoder.decode(element["value"]),
                size = IntDecoder.decode(element["size"]),
                color = Color.decode(element["color"]),
                design = FontDesign.decode(element["design"]),
                weight = FontWeight.decode(element["weight"]),
                maxLines = IntDecoder.decode(element["maxLines"]),
                frame = FrameData.decode(element["frame"]),
                onClick = UIBlockEventDispatcher.decode(element["onClick"])
            )
        }

        fun encode(data: UITextBlockData?): JsonElement? {
            if (data == null) return JsonNull
            return buildJsonObject {
                // Fields are written after the type tag, in declaration order. A field is left out
                // both when it is null and when its encoder returns null. So a payload with only
                // size set encodes to an object holding just __typename and size, and decoding
                // that object leaves the other seven members at whatever their decoders return for
                // a missing key.
                put("__typename", JsonPrimitive("UITextBlockData"))
                data.value?.let { StringEncoder.encode(it)?.let { value -> put("value", value) } }
                data.size?.let { IntEncoder.encode(it)?.let { value -> put("size", value) } }
                data.color?.let { Color.encode(it)?.let { value -> put("color", value) } }
                data.design?.let { FontDesign.encode(it)?.let { value -> put("design", value) } }
                data.weight?.let { FontWeight.encode(it)?.let { value -> put("weight", value) } }
                data.maxLines?.let { IntEncoder.encode(it)?.let { value -> put("maxLines", value) } }
                data.frame?.let { FrameData.encode(it)?.let { value -> put("frame", value) } }
                data.onClick?.let { UIBlockEventDispatcher.encode(it)?.let { value -> put("onClick", value) } }
            }
        }
    }
}
