/*
 * Pairs a collection block's id with its UICollectionBlockData and converts the pair to and from
 * JSON, handing the data part to UICollectionBlockData's decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class UICollectionBlock (
  public val id: String? = null,
  public val `data`: UICollectionBlockData? = null
) {
  public companion object {
    /**
     * A null or non-object element yields null. Any other element always produces an instance,
     * even when both "id" and "data" decode to null.
     */
    public fun decode(element: JsonElement?): UICollectionBlock? {
      if (element == null) {
        return null
      }

      if (element !is JsonObject) {
        return null
      }

      return UICollectionBlock(StringDecoder.decode(element["id"]),UICollectionBlockData.decode(element["data"]))
    }

    public fun encode(`data`: UICollectionBlock?): JsonElement? {
      if (data == null) {
        return JsonNull
      }

      // Fields whose encoding yields null are left out
      return JsonObject(mutableMapOf<String, JsonElement>().apply {
        // The "__typename" tag is written on every encode, but decode never reads it, so a tagged
        // object decodes the same as an untagged one.
        put("__typename", JsonPrimitive("UICollectionBlock"))
        data.id?.let{ value -> StringEncoder.encode(value)?.let { put("id", it) } }
        data.data?.let{ value -> UICollectionBlockData.encode(value)?.let { put("data", it) } }
      })
    }
  }
}
