/*
 * Describes a carousel's content (child blocks, frame, gap and a click dispatcher) and converts it
 * to and from JSON. Children go through ListDecoder and ListEncoder with UIBlock's converters
 * applied to each item. onClick reuses UIBlockEventDispatcher, so a carousel's JSON nests the
 * object forms of those types.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class UICarouselBlockData (
  public val children: List<UIBlock>? = null,
  public val frame: FrameData? = null,
  public val gap: Int? = null,
  public val onClick: UIBlockEventDispatcher? = null
) {
  public companion object {
    public fun decode(element: JsonElement?): UICarouselBlockData? {
      if (element == null) {
        return null
      }

      if (element !is JsonObject) {
        return null
      }

      // The positional arguments follow the constructor order: children, frame, gap, onClick. A
      // non-object "onClick" value becomes null through UIBlockEventDispatcher.decode without
      // failing the whole carousel.
      return UICarouselBlockData(ListDecoder.decode(element["children"]) { UIBlock.decode(it) },FrameData.decode(element["frame"]),IntDecoder.decode(element["gap"]),UIBlockEventDispatcher.decode(element["onClick"]))
    }

    public fun encode(`data`: UICarouselBlockData?): JsonElement? {
      if (data == null) {
        return JsonNull
      }

      // Fields whose encoding yields null are left out
      return JsonObject(mutableMapOf<String, JsonElement>().apply {
        put("__typename", JsonPrimitive("UICarouselBlockData"))
        data.children?.let{ value -> ListEncoder.encode(value) { item -> UIBlock.encode(item) }?.let { put("children", it) } }
        data.frame?.let{ value -> FrameData.encode(value)?.let { put("frame", it) } }
        // gap is written only when it is set. A gap of 0 is not null, so it is still passed to
        // IntEncoder and kept.
        data.gap?.let{ value -> IntEncoder.encode(value)?.let { put("gap", it) } }
        data.onClick?.let{ value -> UIBlockEventDispatcher.encode(value)?.let { put("onClick", it) } }
      })
    }
  }
}
