/*
 * Holds one experiment condition (a property name, the type to read it as, an operator and a
 * value) and converts it to and from a JSON object. Decoding hands each field to StringDecoder or
 * UserPropertyType.decode. Encoding tags the object with "__typename" and writes only the non-null
 * fields.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ExperimentCondition(
	val property : String? = null,
	val asType : UserPropertyType? = null,
	val operator : String? = null,
	val value : String? = null,
)
{
	companion object {
		fun decode(element: JsonElement?): ExperimentCondition?
		{
			if (element == null)
			{
				return null
			}

			// Non-object input returns null instead of throwing.
			if (element !is JsonObject)
			{
				return null
			}

			return ExperimentCondition(
				property = StringDecoder.decode(element["property"]),
				asType = UserPropertyType.decode(element["asType"]),
				operator = StringDecoder.decode(element["operator"]),
				value = StringDecoder.decode(element["value"]),
			)
		}

		fun encode(data: ExperimentCondition?): JsonElement?
		{
			if (data == null)
			{
				return JsonNull
			}

			val items = mutableMapOf<String, JsonElement>()

			// decode never reads "__typename", so the tag has no effect on a round trip.
			items["__typename"] = JsonPrimitive("ExperimentCondition")

			data.property?.let {
				val encoded = StringEncoder.encode(it)

				if (encoded != null)
				{
					items["property"] = encoded
				}
			}

			// A null field is omitted, and an encoder result of null also drops the key instead of
			// writing JSON null.
			data.asType?.let {
				val encoded = UserPropertyType.encode(it)

				if (encoded != null)
				{
					items["asType"] = encoded
				}
			}

			data.operator?.let {
				val encoded = StringEncoder.encode(it)

				if (encoded != null)
				{
					items["operator"] = encoded
				}
			}

			data.value?.let {
				val encoded = StringEncoder.encode(it)

				if (encoded != null)
				{
					items["value"] = encoded
				}
			}

			return JsonObject(items)
		}
	}
}
