/*
 * Wraps an Int as a JSON number primitive and turns null into JsonNull, so the result is never
 * Kotlin null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class IntEncoder {
    companion object {
        fun encode(data: Int?): JsonElement? {
            if (data == null) return JsonNull
            return JsonPrimitive(data)
        }
    }
}
