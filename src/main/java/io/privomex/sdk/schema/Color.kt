/*
 * Converts a color made of four optional float channels to and from a JSON object. decode reads
 * each channel key through FloatDecoder. encode writes a "__typename" tag plus each non-null
 * channel, so a round trip keeps only the channels that were set.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class Color(
	val red : Float? = null,
	val green : Float? = null,
	val blue : Float? = null,
	val alpha : Float? = null,
)
{
	companion object {
		fun decode(element: JsonElement?): Color?
		{
			if (element == null)
			{
				return null
			}

			// Absent or non-object input gives null rather than an exception, so a malformed color
			// field just leaves the color unset.
			if (element !is JsonObject)
			{
				return null
			}

			return Color(
				red = FloatDecoder.decode(element["red"]),
				green = FloatDecoder.decode(element["green"]),
				blue = FloatDecoder.decode(element["blue"]),
				alpha = FloatDecoder.decode(element["alpha"]),
			)
		}

		fun encode(data: Color?): JsonElement?
		{
			if (data == null)
			{
				// A null color encodes as JsonNull instead of Kotlin null, so this branch always
				// hands back an element.
				return JsonNull
			}

			val items = mutableMapOf<String, JsonElement>()

			items["__typename"] = JsonPrimitive("Color")

			// Unset channels are left out rather than written as null. For example, Color(red =
			// 1f) yields an object holding only "__typename" and "red".
			data.red?.let {
				val encoded = FloatEncoder.encode(it)

				if (encoded != null)
				{
					items["red"] = encoded
				}
			}

			data.green?.let {
				val encoded = FloatEncoder.encode(it)

				if (encoded != null)
				{
					items["green"] = encoded
				}
			}

			data.blue?.let {
				val encoded = FloatEncoder.encode(it)

				if (encoded != null)
				{
					items["blue"] = encoded
				}
			}

			data.alpha?.let {
				val encoded = FloatEncoder.encode(it)

				if (encoded != null)
				{
					items["alpha"] = encoded
				}
			}

			return JsonObject(items)
		}
	}
}
