/*
 * Writes a ZonedDateTime as its text form, and a null value as JsonNull.
 */
package io.privomex.sdk.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class DateTimeEncoder
{
	companion object {
		fun encode(data: ZonedDateTime?): JsonElement?
		{
			if (data == null)
			{
				return JsonNull
			}

			// toString produces the ISO form that ZonedDateTime.parse in DateTimeDecoder reads
			// back.
			return JsonPrimitive(data.toString())
		}
	}
}
