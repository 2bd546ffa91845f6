/*
 * Maps a named page block, with an id and nested block data, to and from JSON. The nested data is
 * handed to UIPageBlockData's own decode and encode, so one call converts the whole block.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UIPageBlock(
  val id: String? = null,
  val name: String? = null,
  val data: UIPageBlockData? = null,
) {
  companion object {
    fun decode(element: JsonElement?): UIPageBlock? {
      if (element == null) return null
      // A null or non-object element gives null instead of a partly filled block.
      if (element !is JsonObject) return null
      return UIPageBlock(
        id = StringDecoder.decode(element["id"]),
        name = StringDecoder.decode(element["name"]),
        data = UIPageBlockData.decode(element["data"]),
      )
    }

    fun encode(data: UIPageBlock?): JsonElement? {
      // Nulls are handled as in UIMultiSelectInputBlockData.encode. For example, UIPageBlock(id =
      // "p1") yields an object with "__typename" and at most an "id" entry.
      if (data == null) return JsonNull
      val map = mutableMapOf<String, JsonElement>()
      map["__typename"] = JsonPrimitive("UIPageBlock")
      data.id?.let { value ->
        StringEncoder.encode(value)?.let { map["id"] = it }
      }
      data.name?.let { value ->
        StringEncoder.encode(value)?.let { map["name"] = it }
      }
      data.data?.let { value ->
        UIPageBlockData.encode(value)?.let { map["data"] = it }
      }
      return JsonObject(map)
    }
  }
}
