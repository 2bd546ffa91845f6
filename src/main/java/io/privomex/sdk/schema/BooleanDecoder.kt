/*
 * Turns a bare JSON primitive into a Boolean, giving null for absent, JSON null or quoted input.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class BooleanDecoder {

    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): Boolean? {
            if (el == null) return null
            if (el !is JsonPrimitive) return null
            // JsonNull gets past the JsonPrimitive check and its content is "null", so without
            // this line it would decode to false.
            if (el is JsonNull) return null
            if (el.isString) return null
            return try {
                // toBoolean gives true only for "true" in any letter case, so a bare 1 decodes to
                // false.
                el.content.toBoolean()
            } catch (_: Exception) {
                null
            }
        }
    }
}
