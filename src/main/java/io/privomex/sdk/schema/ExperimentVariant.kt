/*
 * Holds one experiment variant: an id, a list of VariantConfig values and an integer weight. It
 * converts the variant to and from a JSON object. decode reads each key through the shared
 * decoders, and configs also go through VariantConfig.decode. encode builds a map tagged with
 * "__typename" and passes each non-null field through the matching encoder.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Experiment variant.
 */
 class ExperimentVariant {
    /**
     * Experiment variant id.
     */
    val id: String? 
    /**
     * List of configs in this variant.
     */
    val configs: List<VariantConfig>? 
    /**
     * Weight of this variant.
     */
    val weight: Int? 

    constructor (
        id: String? = null,
        configs: List<VariantConfig>? = null,
        weight: Int? = null
    ) {
        this.id = id
        this.configs = configs
        this.weight = weight
    }

    companion object {
        fun decode(element: JsonElement?): ExperimentVariant? {
            if (element == null) return null
            // Any element other than an object, such as an array or a string, gives null rather
            // than an empty variant. Absent keys reach the field decoders as null lookups.
            if (element !is JsonObject) return null
            return ExperimentVariant(
                StringDecoder.decode(element["id"]),
                ListDecoder.decode(element["configs"]) { input -> VariantConfig.decode(input) },
                IntDecoder.decode(element["weight"])
            )
        }

        fun encode(data: ExperimentVariant?): JsonElement? {
            if (data == null) return JsonNull
            val result = mutableMapOf<String, JsonElement>()
            // The type tag is always written. A variant whose fields are all null still encodes as
            // {"__typename":"ExperimentVariant"}, and each null field or null encoder result is
            // left out instead of being written as JsonNull.
            result["__typename"] = JsonPrimitive("ExperimentVariant")
            data.id?.let {
                StringEncoder.encode(it)?.let { v ->
                    result["id"] = v
                }
            }
            data.configs?.let {
                ListEncoder.encode(it) { input -> VariantConfig.encode(input) }?.let { v ->
                    result["configs"] = v
                }
            }
            data.weight?.let {
                IntEncoder.encode(it)?.let { v ->
                    result["weight"] = v
                }
            }
            return JsonObject(result)
        }
    }
}
