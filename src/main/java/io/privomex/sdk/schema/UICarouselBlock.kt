/*
 * Holds a carousel block's id and its UICarouselBlockData, and maps them to and from JSON by
 * handing the data part to UICarouselBlockData's own decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class UICarouselBlock (
  public val id: String? = null,
  public val `data`: UICarouselBlockData? = null
) {
  public companion object {
    /**
     * Returns null for a missing or non-object element. The nested "data" value is decoded on its
     * own, so a non-object "data" makes only that field null.
     */
    public fun decode(element: JsonElement?): UICarouselBlock? {
      if (element == null) {
        return null
      }

      if (element !is JsonObject) {
        return null
      }

      return UICarouselBlock(StringDecoder.decode(element["id"]),UICarouselBlockData.decode(element["data"]))
    }

    public fun encode(`data`: UICarouselBlock?): JsonElement? {
      if (data == null) {
        return JsonNull
      }

      // Fields whose encoding yields null are left out
      return JsonObject(mutableMapOf<String, JsonElement>().apply {
        put("__typename", JsonPrimitive("UICarouselBlock"))
        data.id?.let{ value -> StringEncoder.encode(value)?.let { put("id", it) } }
        // When data is null the "data" key is left out entirely. For example, an id with null data
        // encodes to an object holding only "__typename" and "id".
        data.data?.let{ value -> UICarouselBlockData.encode(value)?.let { put("data", it) } }
      })
    }
  }
}
