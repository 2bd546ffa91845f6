/*
 * Holds the properties of a flex container block and converts them to and from kotlinx JSON trees.
 * decode reads each known key from a JSON object through the matching type's own decoder. encode
 * walks the same fields in reverse, writing a "__typename" tag followed only by the fields that
 * are set. The two companion methods share no state, so neither depends on the other having been
 * called.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every property is nullable and defaults to null, so an absent key in the JSON and an unset
 * property look the same; children holds further UIBlock values, making the data a tree.
 */
class UIFlexContainerBlockData (
    val children: List<UIBlock>? = null,
    val direction: FlexDirection? = null,
    val justifyContent: JustifyContent? = null,
    val alignItems: AlignItems? = null,
    val gap: Int? = null,
    val frame: FrameData? = null,
    val overflow: Overflow? = null,
    val onClick: UIBlockEventDispatcher? = null,
) {
    companion object {
        /**
         * Returns null for a null or non-object element instead of throwing, and a missing key
         * hands null to that field's decoder; the "__typename" key is never read here, so the
         * input's tag does not choose the type.
         */
        fun decode(element: JsonElement?): UIFlexContainerBlockData? {
            if (element == null) return null
            if (element !is JsonObject) return null
            // Each element of the "children" array is decoded on its own by UIBlock.decode,
            // through the lambda passed to ListDecoder.
            return UIFlexContainerBlockData(
                children =  ListDecoder.decode(element["children"]) {UIBlock.decode(it)},
                direction =  FlexDirection.decode(element["direction"]),
                justifyContent =  JustifyContent.decode(element["justifyContent"]),
                alignItems =  AlignItems.decode(element["alignItems"]),
                gap =  IntDecoder.decode(element["gap"]),
                frame =  FrameData.decode(element["frame"]),
                overflow =  Overflow.decode(element["overflow"]),
                onClick =  UIBlockEventDispatcher.decode(element["onClick"]),
            )
        }

        /**
         * A null argument yields JsonNull, not Kotlin null, and every other path returns a
         * JsonObject, so despite the nullable return type the caller always gets a JSON value it
         * can embed.
         */
        fun encode(data: UIFlexContainerBlockData?): JsonElement? {
            if (data == null) return JsonNull
            val map: MutableMap<String, JsonElement> = mutableMapOf()
            // The tag is always written, and written first, so even an instance with every
            // property null encodes to an object holding only "__typename".
            map["__typename"] = JsonPrimitive("UIFlexContainerBlockData")

            // A property is written only when it is non-null and its encoder returns non-null; for
            // example, an instance with only direction set produces an object with at most the
            // keys "__typename" and "direction". Children are encoded one by one through
            // UIBlock.encode.
            data.children?.let {
                val element = ListEncoder.encode(it) {UIBlock.encode(it)}
                if (element != null) {
                    map["children"] = element
                }
            }
            data.direction?.let {
                val element = FlexDirection.encode(it)
                if (element != null) {
                    map["direction"] = element
                }
            }
            data.justifyContent?.let {
                val element = JustifyContent.encode(it)
                if (element != null) {
                    map["justifyContent"] = element
                }
            }
            data.alignItems?.let {
                val element = AlignItems.encode(it)
                if (element != null) {
                    map["alignItems"] = element
                }
            }
            data.gap?.let {
                val element = IntEncoder.encode(it)
                if (element != null) {
                    map["gap"] = element
                }
            }
            data.frame?.let {
                val element = FrameData.encode(it)
                if (element != null) {
                    map["frame"] = element
                }
            }
            data.overflow?.let {
                val element = Overflow.encode(it)
                if (element != null) {
                    map["overflow"] = element
                }
            }
            data.onClick?.let {
                val element = UIBlockEventDispatcher.encode(it)
                if (element != null) {
                    map["onClick"] = element
                }
            }

            // mutableMapOf creates a LinkedHashMap, so keys keep insertion order: "__typename"
            // first, then the fields in declaration order.
            return JsonObject(map)
        }

    }
}
