/*
 * Holds an experiment's repeat period as a number plus a FrequencyUnit, and converts it to and
 * from a JSON object keyed by period and unit.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The period and unit fields are independent and either may be null, so readers must check both
 * before combining them.
 */
class ExperimentFrequency(
    val period: Int? = null,
    val unit: FrequencyUnit? = null,
) {
    
    companion object {
        /**
         * Returns null for null or non-object input. Missing keys are left to IntDecoder and
         * FrequencyUnit.decode.
         */
        fun decode(element: JsonElement?): ExperimentFrequency? {
            if(element == null) return null
            if(element !is JsonObject) return null
            return ExperimentFrequency(
                period = IntDecoder.decode(element["period"]),
                unit = FrequencyUnit.decode(element["unit"]),
            )
        }
        
        /**
         * With period set and unit null, the output holds __typename and period only, and no unit
         * key.
         */
        fun encode(data: ExperimentFrequency?): JsonElement? {
            if(data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("ExperimentFrequency")
            if(data.period != null) {
                val element = IntEncoder.encode(data.period)
                if(element != null) map["period"] = element
            }
            if(data.unit != null) {
                val element = FrequencyUnit.encode(data.unit)
                if(element != null) map["unit"] = element
            }
            return JsonObject(map)
        }
    }
}
