/*
 * Converts a tooltip's optional width and height between a JSON object and a Kotlin value in both
 * directions, passing each field through the shared integer decoder and encoder.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UITooltipSize(
	val width: Int? = null,
	val height: Int? = null,
) {
	companion object {
		/**
		 * Returns null for a missing or non-object element; an absent key is looked up as null and
		 * handed to IntDecoder that way.
		 */
		fun decode(element: JsonElement?): UITooltipSize? {
			if (element == null) return null
			if (element !is JsonObject) return null
			return UITooltipSize(
				width = IntDecoder.decode(element["width"]), 
				height = IntDecoder.decode(element["height"])
			)
		}

		fun encode(data: UITooltipSize?): JsonElement? {
			if (data == null) return JsonNull
			return mutableMapOf<String, JsonElement>()
				.also {
					// Every encoded object carries this type name, which decode never reads.
					it["__typename"] = JsonPrimitive("UITooltipSize")
					data.width?.also { value ->
						IntEncoder.encode(value)?.also { encoded ->
							it["width"] = encoded
						}
					}
					data.height?.also { value ->
						IntEncoder.encode(value)?.also { encoded ->
							it["height"] = encoded
						}
					}
				}
				.let { JsonObject(it) }
		}
	}
}
