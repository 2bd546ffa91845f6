/*
 * Maps the kind of a variant config's value between a JSON string and an enum, with UNKNOWN
 * standing for any string outside the list.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class VariantConfigKind {
	COMPONENT,
	STRING,
	NUMBER,
	BOOLEAN,
	JSON,
	UNKNOWN;

	companion object {
		fun decode(element: JsonElement?): VariantConfigKind? {
			if (element == null) return null
			// A missing element, a non-primitive, JSON null or a non-string primitive each give
			// null rather than UNKNOWN.
			if (element !is JsonPrimitive) return null
			if (element is JsonNull) return null
			if (!element.isString) return null
			return when(element.content) {
				"COMPONENT" -> VariantConfigKind.COMPONENT
				"STRING" -> VariantConfigKind.STRING
				"NUMBER" -> VariantConfigKind.NUMBER
				"BOOLEAN" -> VariantConfigKind.BOOLEAN
				"JSON" -> VariantConfigKind.JSON
				else -> VariantConfigKind.UNKNOWN
			}
		}

		fun encode(data: VariantConfigKind?): JsonElement? {
			if (data == null) return JsonNull
			// A new constant needs a branch here to compile, and a matching case in decode, or its
			// encoded string will decode as UNKNOWN.
			return when(data) {
				VariantConfigKind.COMPONENT -> JsonPrimitive("COMPONENT")
				VariantConfigKind.STRING -> JsonPrimitive("STRING")
				VariantConfigKind.NUMBER -> JsonPrimitive("NUMBER")
				VariantConfigKind.BOOLEAN -> JsonPrimitive("BOOLEAN")
				VariantConfigKind.JSON -> JsonPrimitive("JSON")
				VariantConfigKind.UNKNOWN -> JsonPrimitive("UNKNOWN")
			}
		}
	}
}
