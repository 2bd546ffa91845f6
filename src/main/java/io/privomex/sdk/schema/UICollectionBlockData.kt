/*
 * Converts a collection block's settings to and from kotlinx.serialization JSON trees. decode
 * reads each known key of a JSON object and hands its value to a decoder for that field's type.
 * encode walks the same fields in the same order and delegates each one to the matching encoder.
 * Nested blocks reach UIBlock's own decode and encode through children, so a whole block tree
 * converts in one call.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every field defaults to null, so a payload may carry any subset of keys, and a missing key
 * simply leaves its field null.
 */
public class UICollectionBlockData(
    public val children: List<UIBlock>? = null,
    public val frame: FrameData? = null,
    public val gap: Int? = null,
    public val kind: CollectionKind? = null,
    public val direction: FlexDirection? = null,
    public val reference: String? = null,
    public val gridSize: Int? = null,
    public val itemWidth: Int? = null,
    public val itemHeight: Int? = null,
    public val fullItemWidth: Boolean? = null,
    public val pageControl: Boolean? = null,
    public val autoScroll: Boolean? = null,
    public val autoScrollInterval: Float? = null,
    public val onClick: UIBlockEventDispatcher? = null
) {
    public companion object {
        /**
         * A missing key reads as null from the JsonObject map, so each field decoder receives null
         * for an absent key. Keys not listed here, including __typename, are ignored.
         */
        public fun decode(element: JsonElement?):
            UICollectionBlockData? {
            if (element == null) {
                return null
            }

            // An array or a primitive yields null rather than throwing, so malformed input drops
            // the whole block and not just a single field.
            if (element !is JsonObject) {
                return null
            }

            return UICollectionBlockData(
                children = ListDecoder.decode(element["children"]) {
                    UIBlock.decode(it)
                },
                frame = FrameData.decode(element["frame"]),
                gap = IntDecoder.decode(element["gap"]),
                kind = CollectionKind.decode(element["kind"]),
                direction = FlexDirection.decode(element["direction"]),
                reference = StringDecoder.decode(element["reference"]),
                gridSize = IntDecoder.decode(element["gridSize"]),
                itemWidth = IntDecoder.decode(element["itemWidth"]),
                itemHeight = IntDecoder.decode(element["itemHeight"]),
                fullItemWidth = BooleanDecoder.decode(element["fullItemWidth"]),
                pageControl = BooleanDecoder.decode(element["pageControl"]),
                autoScroll = BooleanDecoder.decode(element["autoScroll"]),
                autoScrollInterval = FloatDecoder.decode(element["autoScrollInterval"]),
                onClick = UIBlockEventDispatcher.decode(element["onClick"])
            )
        }

        /**
         * A null input produces JsonNull rather than Kotlin null, so a caller can put the result
         * straight into a parent JSON tree. For example, an instance with only gap set encodes to
         * an object holding __typename and gap, provided IntEncoder returns a value.
         */
        public fun encode(data: UICollectionBlockData?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            // Only non-null fields are written; the type name is always included
            val map = mutableMapOf<String, JsonElement>()
            // decode never reads this tag, so a round trip through encode and then decode does not
            // depend on it.
            map["__typename"] = JsonPrimitive("UICollectionBlockData")
            // If ListEncoder returns null, the children key is left out instead of being written
            // as null.
            data.children?.let { value ->
                ListEncoder.encode(value) { UIBlock.encode(it) }?.let { map["children"] = it }
            }
            data.frame?.let { value ->
                FrameData.encode(value)?.let { map["frame"] = it }
            }
            data.gap?.let { value ->
                IntEncoder.encode(value)?.let { map["gap"] = it }
            }
            data.kind?.let { value ->
                CollectionKind.encode(value)?.let { map["kind"] = it }
            }
            data.direction?.let { value ->
                FlexDirection.encode(value)?.let { map["direction"] = it }
            }
            data.reference?.let { value ->
                StringEncoder.encode(value)?.let { map["reference"] = it }
            }
            data.gridSize?.let { value ->
                IntEncoder.encode(value)?.let { map["gridSize"] = it }
            }
            data.itemWidth?.let { value ->
                IntEncoder.encode(value)?.let { map["itemWidth"] = it }
            }
            data.itemHeight?.let { value ->
                IntEncoder.encode(value)?.let { map["itemHeight"] = it }
            }
            data.fullItemWidth?.let { value ->
                BooleanEncoder.encode(value)?.let { map["fullItemWidth"] = it }
            }
            data.pageControl?.let { value ->
                BooleanEncoder.encode(value)?.let { map["pageControl"] = it }
            }
            data.autoScroll?.let { value ->
                BooleanEncoder.encode(value)?.let { map["autoScroll"] = it }
            }
            // A Float is passed to FloatEncoder here, while decode reads this key with
            // FloatDecoder, so both directions use the same type.
            data.autoScrollInterval?.let { value ->
                FloatEncoder.encode(value)?.let { map["autoScrollInterval"] = it }
            }
            data.onClick?.let { value ->
                UIBlockEventDispatcher.encode(value)?.let { map["onClick"] = it }
            }
            // mutableMapOf keeps insertion order, so keys appear with __typename first and the
            // rest in field order.
            return JsonObject(map)
        }
    }
}
