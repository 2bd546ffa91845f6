/*
 * Holds the back-button settings of a navigation bar, all optional, and converts them to and from
 * a JSON object. decode reads each field through its own decoder. encode builds an object that
 * always carries a "__typename" tag and only the fields that are set.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class NavigationBackButton(
    val title: String? = null,
    val color: Color? = null,
    val visible: Boolean? = null
) {
        
    companion object {
        fun decode(element: JsonElement?): NavigationBackButton? {
            return when (element) {
                null -> null
                // A JSON array or a primitive, JsonNull included, gives null. For a missing key
                // the object lookup passes null to that field's decoder.
                !is JsonObject -> null
                else -> NavigationBackButton(
                    title = StringDecoder.decode(element["title"]),
                    color = Color.decode(element["color"]),
                    visible = BooleanDecoder.decode(element["visible"])
                )
            }
        }
        
        fun encode(data: NavigationBackButton?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonObject(mutableMapOf<String, JsonElement>().apply {
                    // Always written, while decode never reads it back.
                    put("__typename", JsonPrimitive("NavigationBackButton"))
                    // Unset fields are left out rather than written as JsonNull, and a field is
                    // also skipped when its encoder returns null.
                    data.title?.let {
                        StringEncoder.encode(it)?.let { element ->
                            put("title", element)
                        }
                    }
                    data.color?.let {
                        Color.encode(it)?.let { element ->
                            put("color", element)
                        }
                    }
                    data.visible?.let {
                        BooleanEncoder.encode(it)?.let { element ->
                            put("visible", element)
                        }
                    }
                })
            }
        }
    }
    
}
