/*
 * Extracts the text of a JSON string primitive and returns null for anything else, so a JSON
 * number 42 yields null rather than "42".
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

internal class StringDecoder {
    companion object {
        fun decode(element:JsonElement?) : String? {
            if(element == null || element !is JsonPrimitive || element is JsonNull || element.isString != true) {
                return null
            }
            return element.content
        }
    }
}
