/*
 * Wraps a list of experiment configurations under a single configs key, with JSON conversion that
 * reuses ExperimentConfig's companion for each list item.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ExperimentConfigs(
    val configs: List<ExperimentConfig>? = null,
) {
    
    companion object {
        /**
         * Returns null for null or non-object input; otherwise the configs array is passed item by
         * item to ExperimentConfig.decode.
         */
        fun decode(element: JsonElement?): ExperimentConfigs? {
            if(element == null) return null
            if(element !is JsonObject) return null
            return ExperimentConfigs(
                configs = ListDecoder.decode(element["configs"]) {
                    ExperimentConfig.decode(it)
                },
            )
        }
        
        fun encode(data: ExperimentConfigs?): JsonElement? {
            // JsonNull stands in for a null container. A null configs list only drops that key, so
            // the result is just the __typename entry.
            if(data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("ExperimentConfigs")
            if(data.configs != null) {
                val element = ListEncoder.encode(data.configs) {
                    ExperimentConfig.encode(it)
                }
                if(element != null) map["configs"] = element
            }
            return JsonObject(map)
        }
    }
}
