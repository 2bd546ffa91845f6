/*
 * Converts a multi-select input block's settings between JSON objects and a plain holder class.
 * decode reads each property from its own key through the matching decoder. encode writes the
 * non-null properties back under the same keys, plus a "__typename" tag, so data can pass through
 * these two companion functions in either direction.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every property is optional, and encode leaves out any that are null.
 */
class UIMultiSelectInputBlockData(
  val key: String? = null,
  val options: List<UISelectInputOption>? = null,
  val value: List<String>? = null,
  val placeholder: String? = null,
  val size: Int? = null,
  val color: Color? = null,
  val design: FontDesign? = null,
  val weight: FontWeight? = null,
  val textAlign: TextAlign? = null,
  val frame: FrameData? = null,
) {
  companion object {
    fun decode(element: JsonElement?): UIMultiSelectInputBlockData? {
      if (element == null) return null
      // Any JSON that is not an object, such as an array or a primitive, yields null rather than
      // an exception.
      if (element !is JsonObject) return null
      return UIMultiSelectInputBlockData(
        key = StringDecoder.decode(element["key"]),
        options = ListDecoder.decode(element["options"]) { element -> UISelectInputOption.decode(element) },
        value = ListDecoder.decode(element["value"]) { element -> StringDecoder.decode(element) },
        placeholder = StringDecoder.decode(element["placeholder"]),
        size = IntDecoder.decode(element["size"]),
        color = Color.decode(element["color"]),
        design = FontDesign.decode(element["design"]),
        weight = FontWeight.decode(element["weight"]),
        textAlign = TextAlign.decode(element["textAlign"]),
        frame = FrameData.decode(element["frame"]),
      )
    }

    fun encode(data: UIMultiSelectInputBlockData?): JsonElement? {
      // A null input gives JsonNull rather than a Kotlin null, so this function never returns
      // null.
      if (data == null) return JsonNull
      val map = mutableMapOf<String, JsonElement>()
      // decode ignores the "__typename" tag, so it only labels the output.
      map["__typename"] = JsonPrimitive("UIMultiSelectInputBlockData")
      // Each property is added only when it is non-null and its encoder also returns non-null, so
      // an all-null instance encodes to an object that holds just "__typename".
      data.key?.let { value ->
        StringEncoder.encode(value)?.let { map["key"] = it }
      }
      data.options?.let { value ->
        ListEncoder.encode(value) { item -> UISelectInputOption.encode(item) }?.let { map["options"] = it }
      }
      data.value?.let { value ->
        ListEncoder.encode(value) { item -> StringEncoder.encode(item) }?.let { map["value"] = it }
      }
      data.placeholder?.let { value ->
        StringEncoder.encode(value)?.let { map["placeholder"] = it }
      }
      data.size?.let { value ->
        IntEncoder.encode(value)?.let { map["size"] = it }
      }
      data.color?.let { value ->
        Color.encode(value)?.let { map["color"] = it }
      }
      data.design?.let { value ->
        FontDesign.encode(value)?.let { map["design"] = it }
      }
      data.weight?.let { value ->
        FontWeight.encode(value)?.let { map["weight"] = it }
      }
      data.textAlign?.let { value ->
        TextAlign.encode(value)?.let { map["textAlign"] = it }
      }
      data.frame?.let { value ->
        FrameData.encode(value)?.let { map["frame"] = it }
      }
      return JsonObject(map)
    }
  }
}
