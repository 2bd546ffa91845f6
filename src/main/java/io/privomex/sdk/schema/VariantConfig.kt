/*
 * Converts a variant configuration entry, made of a key, a kind and a value string, between a JSON
 * object and a Kotlin value. The kind goes through VariantConfigKind and the two strings through
 * the shared string codec.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class VariantConfig(
	val key: String? = null,
	val kind: VariantConfigKind? = null,
	val value: String? = null,
) {
	companion object {
		/**
		 * A JSON array, string or null gives null; any object yields an instance even when none of
		 * the three keys are present.
		 */
		fun decode(element: JsonElement?): VariantConfig? {
			if (element == null) return null
			if (element !is JsonObject) return null
			return VariantConfig(
				key = StringDecoder.decode(element["key"]), 
				kind = VariantConfigKind.decode(element["kind"]), 
				value = StringDecoder.decode(element["value"])
			)
		}

		fun encode(data: VariantConfig?): JsonElement? {
			if (data == null) return JsonNull
			// Fields are gathered in a mutable map, which is wrapped in a JsonObject only after
			// every present field has been added.
			return mutableMapOf<String, JsonElement>()
				.also {
					it["__typename"] = JsonPrimitive("VariantConfig")
					data.key?.also { value ->
						StringEncoder.encode(value)?.also { encoded ->
							it["key"] = encoded
						}
					}
					data.kind?.also { value ->
						VariantConfigKind.encode(value)?.also { encoded ->
							it["kind"] = encoded
						}
					}
					data.value?.also { value ->
						StringEncoder.encode(value)?.also { encoded ->
							it["value"] = encoded
						}
					}
				}
				.let { JsonObject(it) }
		}
	}
}
