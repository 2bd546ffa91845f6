/*
 * Converts a tooltip message holding an optional title between a JSON object and a Kotlin value.
 * decode accepts only a JSON object and ignores other keys. encode returns JsonNull for null
 * input, and otherwise an object tagged "UITooltipMessage" that carries "title" only when the
 * title is set.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UITooltipMessage (
    val title: String? = null,
) {
    companion object {
        fun decode(element: JsonElement?): UITooltipMessage? {
            if (null == element) {
                return null
            }

            if (element !is JsonObject) {
                return null
            }

            return UITooltipMessage(
                title = StringDecoder.decode(element.get("title")),
            )
        }

        fun encode(data: UITooltipMessage?): JsonElement? {
            if (null == data) {
                return JsonNull
            }

            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("UITooltipMessage")

            data.title?.let {
                StringEncoder.encode(it)?.let {
                    map["title"] = it
                }
            }

            return JsonObject(map)
        }
    }
}
