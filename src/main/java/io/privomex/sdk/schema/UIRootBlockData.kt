/*
 * Maps a root block, holding its pages and the id of the current page, to and from kotlinx JSON,
 * with each page handled by UIPageBlock's own decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UIRootBlockData(
    val pages: List<UIPageBlock>? = null,
    val currentPageId: String? = null
) {
    companion object {

        /**
         * Yields null unless given a JsonObject; an absent key is handed to its decoder as null.
         * The __typename key is never read.
         */
        fun decode(element: JsonElement?): UIRootBlockData? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return UIRootBlockData(
                pages = ListDecoder.decode(element["pages"]) { el -> UIPageBlock.decode(el) },
                currentPageId = StringDecoder.decode(element["currentPageId"])
            )
        }

        fun encode(data: UIRootBlockData?): JsonElement? {
            // A null input gives JsonNull, not a Kotlin null, so callers get an explicit JSON
            // null.
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()
            content["__typename"] = JsonPrimitive("UIRootBlockData")
            // Null fields, and fields whose encoder yields null, are left out rather than written
            // as JSON null.
            data.pages?.let { value ->
                ListEncoder.encode(value) { item -> UIPageBlock.encode(item) }?.let { encoded ->
                    content["pages"] = encoded
                }
            }
            data.currentPageId?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["currentPageId"] = encoded
                }
            }
            
            return JsonObject(content)
        }
    }
}
