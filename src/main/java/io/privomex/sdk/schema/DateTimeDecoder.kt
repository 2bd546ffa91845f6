/*
 * Parses a JSON string into a ZonedDateTime. It returns null for missing, JSON null, non-string or
 * unparseable input.
 */
package io.privomex.sdk.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class DateTimeDecoder
{
	companion object {
		fun decode(element: JsonElement?): ZonedDateTime?
		{
			if (element == null)
			{
				return null
			}

			if (element !is JsonPrimitive)
			{
				return null
			}

			if (element is JsonNull)
			{
				return null
			}

			if (!element.isString)
			{
				return null
			}

			// Any parse exception is swallowed, so a malformed timestamp decodes the same as a
			// missing one instead of failing the enclosing decode.
			try {
				return ZonedDateTime.parse(element.content)
			} catch (e: Exception) {
				return null
			}
		}
	}
}
