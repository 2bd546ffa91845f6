/*
 * Combines an onTrigger UIBlockEventDispatcher with a TriggerEventDef trigger. Each nested object
 * goes through its own type's decode and encode, and a __typename tag is added on output.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class TriggerSetting(
    val onTrigger: UIBlockEventDispatcher? = null,
    val trigger: TriggerEventDef? = null,
) {
    companion object {
        fun decode(element:JsonElement?) : TriggerSetting? {
            // Nested failures do not propagate. If trigger is a string rather than an object, the
            // setting still decodes with trigger null, and onTrigger is decoded on its own.
            if(element == null || element !is JsonObject) {
                return null
            }
            return TriggerSetting(
                UIBlockEventDispatcher.decode(element["onTrigger"]),
                TriggerEventDef.decode(element["trigger"]),
            )
        }

        fun encode(data:TriggerSetting?) : JsonElement? {
            data?: return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("TriggerSetting")
            data.onTrigger?.let {UIBlockEventDispatcher.encode(it)?.let { v -> map["onTrigger"] = v } }
            data.trigger?.let {TriggerEventDef.encode(it)?.let { v -> map["trigger"] = v } }
            return JsonObject(map)
        }
    }
}
