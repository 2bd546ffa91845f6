/*
 * Maps a tooltip transition target between a JSON string and an enum, with UNKNOWN as the fallback
 * so that unrecognised strings still decode to a value.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class UITooltipTransitionTarget {
	ANCHOR,
	SCREEN,
	UNKNOWN;

	companion object {
		fun decode(element: JsonElement?): UITooltipTransitionTarget? {
			if (element == null) return null
			if (element !is JsonPrimitive) return null
			// JsonNull is itself a JsonPrimitive, so it gets past the check above and is turned
			// away here.
			if (element is JsonNull) return null
			if (!element.isString) return null
			// Matching is case-sensitive, so "anchor" becomes UNKNOWN, and encoding that value
			// then writes "UNKNOWN" rather than the original text.
			return when(element.content) {
				"ANCHOR" -> UITooltipTransitionTarget.ANCHOR
				"SCREEN" -> UITooltipTransitionTarget.SCREEN
				else -> UITooltipTransitionTarget.UNKNOWN
			}
		}

		fun encode(data: UITooltipTransitionTarget?): JsonElement? {
			if (data == null) return JsonNull
			return when(data) {
				UITooltipTransitionTarget.ANCHOR -> JsonPrimitive("ANCHOR")
				UITooltipTransitionTarget.SCREEN -> JsonPrimitive("SCREEN")
				UITooltipTransitionTarget.UNKNOWN -> JsonPrimitive("UNKNOWN")
			}
		}
	}
}
