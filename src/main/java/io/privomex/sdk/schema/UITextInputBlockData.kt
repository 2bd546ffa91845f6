/*
 * Converts a text input block between its JSON object form and a Kotlin value in which every
 * property is optional. decode reads each known key from a JSON object and hands it to the
 * matching type's own decode. encode does the reverse: it writes a "__typename" tag and then only
 * the properties that are set. Nested values such as the error message and keyboard type go
 * through their own companions, so a change to one of those formats carries into this one without
 * edits here.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every property defaults to null, so an instance built with no arguments encodes to an object
 * holding only the type tag.
 */
class UITextInputBlockData (
    val key: String? = null,
    val value: String? = null,
    val placeholder: String? = null,
    val regex: String? = null,
    val errorMessage: UITooltipMessage? = null,
    val keyboardType: UITextInputKeyboardType? = null,
    val secure: Boolean? = null,
    val autocorrect: Boolean? = null,
    val size: Int? = null,
    val color: Color? = null,
    val design: FontDesign? = null,
    val weight: FontWeight? = null,
    val textAlign: TextAlign? = null,
    val frame: FrameData? = null,
) {
    companion object {
        /**
         * Any input other than a JSON object, including null, JsonNull or an array, yields null.
         * Keys missing from the object reach the field decoders as null, and "__typename" is never
         * read or checked, so an object tagged as another type still decodes here.
         */
        fun decode(element: JsonElement?): UITextInputBlockData? {
            if (null == element) {
                return null
            }

            if (element !is JsonObject) {
                return null
            }

            // Unknown keys in the object are ignored, and each field is decoded by its own call,
            // with no field depending on another.
            return UITextInputBlockData(
                key = StringDecoder.decode(element.get("key")),
                value = StringDecoder.decode(element.get("value")),
                placeholder = StringDecoder.decode(element.get("placeholder")),
                regex = StringDecoder.decode(element.get("regex")),
                errorMessage = UITooltipMessage.decode(element.get("errorMessage")),
                keyboardType = UITextInputKeyboardType.decode(element.get("keyboardType")),
                secure = BooleanDecoder.decode(element.get("secure")),
                autocorrect = BooleanDecoder.decode(element.get("autocorrect")),
                size = IntDecoder.decode(element.get("size")),
                color = Color.decode(element.get("color")),
                design = FontDesign.decode(element.get("design")),
                weight = FontWeight.decode(element.get("weight")),
                textAlign = TextAlign.decode(element.get("textAlign")),
                frame = FrameData.decode(element.get("frame")),
            )
        }

        /**
         * A null argument gives JsonNull rather than a Kotlin null, so this function never returns
         * null and the caller always gets a JSON value to place in a parent object.
         */
        fun encode(data: UITextInputBlockData?): JsonElement? {
            if (null == data) {
                return JsonNull
            }

            // mutableMapOf keeps insertion order, so the output lists the tag first and then the
            // fields in declaration order.
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("UITextInputBlockData")

            // Null fields are left out of the object rather than written as JSON null, and a field
            // is also dropped if its encoder returns null. For example, a block with only
            // placeholder = "Name" encodes to
            // {"__typename":"UITextInputBlockData","placeholder":"Name"}.
            data.key?.let {
                StringEncoder.encode(it)?.let {
                    map["key"] = it
                }
            }

            data.value?.let {
                StringEncoder.encode(it)?.let {
                    map["value"] = it
                }
            }

            data.placeholder?.let {
                StringEncoder.encode(it)?.let {
                    map["placeholder"] = it
                }
            }

            data.regex?.let {
                StringEncoder.encode(it)?.let {
                    map["regex"] = it
                }
            }

            data.errorMessage?.let {
                UITooltipMessage.encode(it)?.let {
                    map["errorMessage"] = it
                }
            }

            data.keyboardType?.let {
                UITextInputKeyboardType.encode(it)?.let {
                    map["keyboardType"] = it
                }
            }

            data.secure?.let {
                BooleanEncoder.encode(it)?.let {
                    map["secure"] = it
                }
            }

            data.autocorrect?.let {
                BooleanEncoder.encode(it)?.let {
                    map["autocorrect"] = it
                }
            }

            data.size?.let {
                IntEncoder.encode(it)?.let {
                    map["size"] = it
                }
            }

            data.color?.let {
                Color.encode(it)?.let {
                    map["color"] = it
                }
            }

            data.design?.let {
                FontDesign.encode(it)?.let {
                    map["design"] = it
                }
            }

            data.weight?.let {
                FontWeight.encode(it)?.let {
                    map["weight"] = it
                }
            }

            data.textAlign?.let {
                TextAlign.encode(it)?.let {
                    map["textAlign"] = it
                }
            }

            data.frame?.let {
                FrameData.encode(it)?.let {
                    map["frame"] = it
                }
            }

            return JsonObject(map)
        }
    }
}
