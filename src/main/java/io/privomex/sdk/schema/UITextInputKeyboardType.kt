/*
 * Maps the keyboard type names used in JSON to enum constants and back, one string per constant.
 * decode turns any unlisted string into UNKNOWN instead of failing. encode writes UNKNOWN as
 * "UNKNOWN", which decodes back to UNKNOWN through the same fallback.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class UITextInputKeyboardType {
    DEFAULT,
    ASCII,
    EMAIL,
    DECIMAL,
    NUMBER,
    URI,
    ALPHABET,
    UNKNOWN,
    ;

    companion object {
        fun decode(element: JsonElement?): UITextInputKeyboardType? {
            if (null == element) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            // JsonNull is itself a JsonPrimitive, so it passes the previous check and must be
            // rejected here.
            if (element is JsonNull) {
                return null
            }

            // Numbers and booleans give null, not UNKNOWN. Only string content reaches the lookup,
            // and matching is case-sensitive, so "email" becomes UNKNOWN.
            if (!element.isString) {
                return null
            }

            return when(element.content) {
                "DEFAULT" -> DEFAULT
                "ASCII" -> ASCII
                "EMAIL" -> EMAIL
                "DECIMAL" -> DECIMAL
                "NUMBER" -> NUMBER
                "URI" -> URI
                "ALPHABET" -> ALPHABET
                else -> UNKNOWN
            }
        }

        fun encode(data: UITextInputKeyboardType?): JsonElement? {
            if (null == data) {
                return JsonNull
            }

            return when (data) {
                DEFAULT -> JsonPrimitive("DEFAULT")
                ASCII -> JsonPrimitive("ASCII")
                EMAIL -> JsonPrimitive("EMAIL")
                DECIMAL -> JsonPrimitive("DECIMAL")
                NUMBER -> JsonPrimitive("NUMBER")
                URI -> JsonPrimitive("URI")
                ALPHABET -> JsonPrimitive("ALPHABET")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
