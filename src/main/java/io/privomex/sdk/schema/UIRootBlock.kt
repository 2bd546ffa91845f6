/*
 * Pairs a string id with a UIRootBlockData payload and converts both to and from JSON, passing the
 * payload to UIRootBlockData's own decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UIRootBlock(
    val id: String? = null,
    val data: UIRootBlockData? = null,
) {
    companion object {
        /**
         * Only a JsonObject is read; null or any other element returns null, and a missing "data"
         * key passes null to UIRootBlockData.decode.
         */
        fun decode(element: JsonElement?): UIRootBlock? {
            return when (element) {
                null -> null
                !is JsonObject -> null
                else -> UIRootBlock(
                    id = StringDecoder.decode(element.get("id")),
                    data = UIRootBlockData.decode(element.get("data")),
                )
            }
        }

        fun encode(data: UIRootBlock?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonObject(buildMap {
                    put("__typename", JsonPrimitive("UIRootBlock"))
                    data.id?.let { StringEncoder.encode(it)?.let { put("id", it) } }
                    // The outer data is the encode parameter and the inner data is its payload
                    // field, which is encoded only when set.
                    data.data?.let { UIRootBlockData.encode(it)?.let { put("data", it) } }
                })
            }
        }
    }
}
