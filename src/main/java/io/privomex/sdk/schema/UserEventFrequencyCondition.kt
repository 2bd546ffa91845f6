/*
 * Converts a user-event frequency condition between a JSON object and a Kotlin value. The
 * condition holds an event name, a lookback period and its unit, a comparison operator, a start
 * time and a threshold. Each field goes through the codec for its type, including the
 * FrequencyUnit and ConditionOperator enums and a ZonedDateTime codec.
 */
package io.privomex.sdk.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every field defaults to null, and nothing here checks that the fields fit together.
 */
class UserEventFrequencyCondition(
	val eventName: String? = null,
	val lookbackPeriod: Int? = null,
	val unit: FrequencyUnit? = null,
	val comparison: ConditionOperator? = null,
	val since: ZonedDateTime? = null,
	val threshold: Int? = null,
) {
	companion object {
		/**
		 * Returns null only for a missing or non-object element; an empty object still yields an
		 * instance, with each field set to whatever its decoder returns for a null lookup.
		 */
		fun decode(element: JsonElement?): UserEventFrequencyCondition? {
			if (element == null) return null
			if (element !is JsonObject) return null
			return UserEventFrequencyCondition(
				eventName = StringDecoder.decode(element["eventName"]), 
				lookbackPeriod = IntDecoder.decode(element["lookbackPeriod"]), 
				unit = FrequencyUnit.decode(element["unit"]), 
				comparison = ConditionOperator.decode(element["comparison"]), 
				since = DateTimeDecoder.decode(element["since"]), 
				threshold = IntDecoder.decode(element["threshold"])
			)
		}

		fun encode(data: UserEventFrequencyCondition?): JsonElement? {
			// A null input gives JsonNull, not a Kotlin null.
			if (data == null) return JsonNull
			return mutableMapOf<String, JsonElement>()
				.also {
					it["__typename"] = JsonPrimitive("UserEventFrequencyCondition")
					// A key is written only when its field is non-null and its encoder returns
					// non-null; eventName "x" and threshold 3 with every other field null gives
					// just __typename, eventName and threshold.
					data.eventName?.also { value ->
						StringEncoder.encode(value)?.also { encoded ->
							it["eventName"] = encoded
						}
					}
					data.lookbackPeriod?.also { value ->
						IntEncoder.encode(value)?.also { encoded ->
							it["lookbackPeriod"] = encoded
						}
					}
					data.unit?.also { value ->
						FrequencyUnit.encode(value)?.also { encoded ->
							it["unit"] = encoded
						}
					}
					data.comparison?.also { value ->
						ConditionOperator.encode(value)?.also { encoded ->
							it["comparison"] = encoded
						}
					}
					data.since?.also { value ->
						DateTimeEncoder.encode(value)?.also { encoded ->
							it["since"] = encoded
						}
					}
					data.threshold?.also { value ->
						IntEncoder.encode(value)?.also { encoded ->
							it["threshold"] = encoded
						}
					}
				}
				.let { JsonObject(it) }
		}
	}
}
