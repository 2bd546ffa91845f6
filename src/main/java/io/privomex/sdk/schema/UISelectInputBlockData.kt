/*
 * Converts the payload of a select input, meaning its option list, value, placeholder, text
 * styling and frame, between Kotlin objects and kotlinx JSON. decode reads each key on its own,
 * through the shared primitive decoders or the nested types' own decode methods. encode walks the
 * same fields in the same order after a __typename tag, adding each one only when it is non-null
 * and its encoder returns a value.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every field defaults to null; nothing here checks that value matches an entry of options or that
 * size lies in any range.
 */
class UISelectInputBlockData(
    val key: String? = null,
    val options: List<UISelectInputOption>? = null,
    val value: String? = null,
    val placeholder: String? = null,
    val size: Int? = null,
    val color: Color? = null,
    val design: FontDesign? = null,
    val weight: FontWeight? = null,
    val textAlign: TextAlign? = null,
    val frame: FrameData? = null
) {
    companion object {

        /**
         * Returns null for null or non-object input; for an object, options is built by
         * ListDecoder with UISelectInputOption.decode applied to each element.
         */
        fun decode(element: JsonElement?): UISelectInputBlockData? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return UISelectInputBlockData(
                key = StringDecoder.decode(element["key"]),
                options = ListDecoder.decode(element["options"]) { el -> UISelectInputOption.decode(el) },
                value = StringDecoder.decode(element["value"]),
                placeholder = StringDecoder.decode(element["placeholder"]),
                size = IntDecoder.decode(element["size"]),
                color = Color.decode(element["color"]),
                design = FontDesign.decode(element["design"]),
                weight = FontWeight.decode(element["weight"]),
                textAlign = TextAlign.decode(element["textAlign"]),
                frame = FrameData.decode(element["frame"])
            )
        }

        fun encode(data: UISelectInputBlockData?): JsonElement? {
            // A null input yields JsonNull rather than a Kotlin null.
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()
            content["__typename"] = JsonPrimitive("UISelectInputBlockData")
            data.key?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["key"] = encoded
                }
            }
            // The whole options list goes through ListEncoder, with UISelectInputOption.encode
            // called per item; an empty list is still passed on, since only a null list is skipped
            // here.
            data.options?.let { value ->
                ListEncoder.encode(value) { item -> UISelectInputOption.encode(item) }?.let { encoded ->
                    content["options"] = encoded
                }
            }
            data.value?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["value"] = encoded
                }
            }
            data.placeholder?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["placeholder"] = encoded
                }
            }
            // Only a null size is skipped, so a size of zero is still encoded and written.
            data.size?.let { value ->
                IntEncoder.encode(value)?.let { encoded ->
                    content["size"] = encoded
                }
            }
            data.color?.let { value ->
                Color.encode(value)?.let { encoded ->
                    content["color"] = encoded
                }
            }
            data.design?.let { value ->
                FontDesign.encode(value)?.let { encoded ->
                    content["design"] = encoded
                }
            }
            data.weight?.let { value ->
                FontWeight.encode(value)?.let { encoded ->
                    content["weight"] = encoded
                }
            }
            data.textAlign?.let { value ->
                TextAlign.encode(value)?.let { encoded ->
                    content["textAlign"] = encoded
                }
            }
            data.frame?.let { value ->
                FrameData.encode(value)?.let { encoded ->
                    content["frame"] = encoded
                }
            }
            
            // Resulting key order is __typename followed by the fields as declared, because
            // mutableMapOf preserves insertion order.
            return JsonObject(content)
        }
    }
}
