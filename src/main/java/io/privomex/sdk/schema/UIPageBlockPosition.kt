/*
 * Converts an optional x and y integer pair to and from a JSON object, following the same
 * null-skipping decode and encode pattern as UIPageBlockData.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UIPageBlockPosition(
    val x: Int? = null,
    val y: Int? = null,
) {
    companion object {
        /**
         * For input {"y": 4}, get("x") returns null, so IntDecoder receives null for x, while the
         * value under "y" is passed over as it is.
         */
        fun decode(element: JsonElement?): UIPageBlockPosition? {
            return when (element) {
                null -> null
                !is JsonObject -> null
                else -> UIPageBlockPosition(
                    x = IntDecoder.decode(element.get("x")),
                    y = IntDecoder.decode(element.get("y")),
                )
            }
        }

        fun encode(data: UIPageBlockPosition?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonObject(buildMap {
                    put("__typename", JsonPrimitive("UIPageBlockPosition"))
                    // A null coordinate is skipped, so encoding x = 3 with y null yields no "y"
                    // key at all.
                    data.x?.let { IntEncoder.encode(it)?.let { put("x", it) } }
                    data.y?.let { IntEncoder.encode(it)?.let { put("y", it) } }
                })
            }
        }
    }
}
