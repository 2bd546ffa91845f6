/*
 * Carries the display properties of an image block (source, content mode, frame and click handler)
 * and maps them to and from kotlinx JSON objects. Each field goes through its own type's decoder
 * or encoder, so nested frame and click data keep their own formats. encode writes a "__typename"
 * tag that decode does not read back.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UIImageBlockData (
    val src: String? = null,
    val contentMode: ImageContentMode? = null,
    val frame: FrameData? = null,
    val onClick: UIBlockEventDispatcher? = null,
) {
    companion object {
        /**
         * Rejects null and any non-object element by returning null; a key that is absent gives
         * null to its decoder, so a partial object still decodes.
         */
        fun decode(element: JsonElement?): UIImageBlockData? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UIImageBlockData(
                src =  StringDecoder.decode(element["src"]),
                contentMode =  ImageContentMode.decode(element["contentMode"]),
                frame =  FrameData.decode(element["frame"]),
                onClick =  UIBlockEventDispatcher.decode(element["onClick"]),
            )
        }

        fun encode(data: UIImageBlockData?): JsonElement? {
            // Returns JsonNull for null input and a JsonObject otherwise, never Kotlin null, so
            // the caller always receives a JsonElement.
            if (data == null) return JsonNull
            val map: MutableMap<String, JsonElement> = mutableMapOf()
            map["__typename"] = JsonPrimitive("UIImageBlockData")

            // Unset fields are left out rather than written as JSON null; an instance with only
            // src set yields an object with "__typename" and at most "src".
            data.src?.let {
                val element = StringEncoder.encode(it)
                if (element != null) {
                    map["src"] = element
                }
            }
            data.contentMode?.let {
                val element = ImageContentMode.encode(it)
                if (element != null) {
                    map["contentMode"] = element
                }
            }
            data.frame?.let {
                val element = FrameData.encode(it)
                if (element != null) {
                    map["frame"] = element
                }
            }
            data.onClick?.let {
                val element = UIBlockEventDispatcher.encode(it)
                if (element != null) {
                    map["onClick"] = element
                }
            }

            return JsonObject(map)
        }

    }
}
