/*
 * Converts an experiment configuration to and from a kotlinx.serialization JSON tree. decode reads
 * ten fixed keys from a JsonObject and passes nested values to their types' own decode functions,
 * or to ListDecoder for arrays. encode writes the same keys back through the matching encoders.
 * Because both sides share key names, encode's output can be read by decode, which ignores the
 * added __typename key.
 */
package io.privomex.sdk.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every field is nullable and defaults to null, so an instance can hold any subset of values that
 * were present.
 */
class ExperimentConfig(
    val id: String? = null,
    val kind: ExperimentKind? = null,
    val distribution: List<ExperimentCondition>? = null,
    val eventFrequencyConditions: List<UserEventFrequencyCondition>? = null,
    val baseline: ExperimentVariant? = null,
    val variants: List<ExperimentVariant>? = null,
    val seed: Int? = null,
    val frequency: ExperimentFrequency? = null,
    val startedAt: ZonedDateTime? = null,
    val endedAt: ZonedDateTime? = null,
) {
    
    companion object {
        /**
         * Input that is null or not a JSON object gives null rather than an exception.
         */
        fun decode(element: JsonElement?): ExperimentConfig? {
            if(element == null) return null
            if(element !is JsonObject) return null
            return ExperimentConfig(
                id = StringDecoder.decode(element["id"]),
                kind = ExperimentKind.decode(element["kind"]),
                distribution = ListDecoder.decode(element["distribution"]) {
                    ExperimentCondition.decode(it)
                },
                eventFrequencyConditions = ListDecoder.decode(element["eventFrequencyConditions"]) {
                    UserEventFrequencyCondition.decode(it)
                },
                baseline = ExperimentVariant.decode(element["baseline"]),
                variants = ListDecoder.decode(element["variants"]) {
                    ExperimentVariant.decode(it)
                },
                seed = IntDecoder.decode(element["seed"]),
                frequency = ExperimentFrequency.decode(element["frequency"]),
                startedAt = DateTimeDecoder.decode(element["startedAt"]),
                endedAt = DateTimeDecoder.decode(element["endedAt"]),
            )
        }
        
        /**
         * Null input yields JsonNull, not Kotlin null, so a missing config still appears as an
         * explicit JSON null when nested in a parent object.
         */
        fun encode(data: ExperimentConfig?): JsonElement? {
            if(data == null) return JsonNull
            // mutableMapOf keeps insertion order, so the output always starts with __typename and
            // then follows field declaration order.
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("ExperimentConfig")
            // A null field is left out instead of written as JSON null, and an encoder that
            // returns null also leaves its key out.
            if(data.id != null) {
                val element = StringEncoder.encode(data.id)
                if(element != null) map["id"] = element
            }
            if(data.kind != null) {
                val element = ExperimentKind.encode(data.kind)
                if(element != null) map["kind"] = element
            }
            if(data.distribution != null) {
                val element = ListEncoder.encode(data.distribution) {
                    ExperimentCondition.encode(it)
                }
                if(element != null) map["distribution"] = element
            }
            if(data.eventFrequencyConditions != null) {
                val element = ListEncoder.encode(data.eventFrequencyConditions) {
                    UserEventFrequencyCondition.encode(it)
                }
                if(element != null) map["eventFrequencyConditions"] = element
            }
            if(data.baseline != null) {
                val element = ExperimentVariant.encode(data.baseline)
                if(element != null) map["baseline"] = element
            }
            if(data.variants != null) {
                val element = ListEncoder.encode(data.variants) {
                    ExperimentVariant.encode(it)
                }
                if(element != null) map["variants"] = element
            }
            if(data.seed != null) {
                val element = IntEncoder.encode(data.seed)
                if(element != null) map["seed"] = element
            }
            if(data.frequency != null) {
                val element = ExperimentFrequency.encode(data.frequency)
                if(element != null) map["frequency"] = element
            }
            if(data.startedAt != null) {
                val element = DateTimeEncoder.encode(data.startedAt)
                if(element != null) map["startedAt"] = element
            }
            if(data.endedAt != null) {
                val element = DateTimeEncoder.encode(data.endedAt)
                if(element != null) map["endedAt"] = element
            }
            // The result always has at least the __typename key, even when every field is null.
            return JsonObject(map)
        }
    }
}
