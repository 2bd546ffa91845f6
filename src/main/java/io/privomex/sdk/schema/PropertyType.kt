/*
 * Maps PropertyType constants to and from their JSON string names, and turns any unrecognised name
 * into UNKNOWN.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class PropertyType {
    INTEGER,
    STRING,
    TIMESTAMPZ,
    UNKNOWN,
    ;

    companion object {
        fun decode(element:JsonElement?) : PropertyType? {
            // Numbers, booleans and JSON null all decode to null; only string primitives reach the
            // name match.
            if(element == null || element !is JsonPrimitive || element is JsonNull || element.isString != true) {
                return null
            }
            return when(element.content) {
                "TIMESTAMPZ" -> TIMESTAMPZ
                "STRING" -> STRING
                "INTEGER" -> INTEGER
                else -> PropertyType.UNKNOWN
            }
        }

        fun encode(data:PropertyType?) : JsonElement? {
            data?: return JsonNull
            // This when has no else branch, so a new constant will not compile until it is given a
            // name here.
            return when(data) {
                INTEGER -> JsonPrimitive("INTEGER")
                STRING -> JsonPrimitive("STRING")
                TIMESTAMPZ -> JsonPrimitive("TIMESTAMPZ") 
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
