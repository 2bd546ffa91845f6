/*
 * The union of every block kind. decode picks the kind by the "__typename" tag that each block's
 * encode writes, and gives null for a missing, untagged or unknown block; encode hands the wrapped
 * block to its own encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/**
 * A sealed class with one wrapper per block kind. Adding a kind needs a wrapper, a branch in
 * decode and a branch in encode; the compiler enforces the encode branch, because that when has no
 * else.
 */
sealed class UIBlock {
    /**
     * Container.fetchComponent accepts only this wrapper at the top level of a component. Any
     * other kind there becomes a NotFoundException.
     */
    class UnionUIRootBlock(val data: UIRootBlock) : UIBlock()
    class UnionUIPageBlock(val data: UIPageBlock) : UIBlock()
    class UnionUIFlexContainerBlock(val data: UIFlexContainerBlock) : UIBlock()
    class UnionUITextBlock(val data: UITextBlock) : UIBlock()
    class UnionUIImageBlock(val data: UIImageBlock) : UIBlock()
    class UnionUICollectionBlock(val data: UICollectionBlock) : UIBlock()
    class UnionUICarouselBlock(val data: UICarouselBlock) : UIBlock()
    class UnionUISwitchInputBlock(val data: UISwitchInputBlock) : UIBlock()
    class UnionUITextInputBlock(val data: UITextInputBlock) : UIBlock()
    class UnionUISelectInputBlock(val data: UISelectInputBlock) : UIBlock()
    class UnionUIMultiSelectInputBlock(val data: UIMultiSelectInputBlock) : UIBlock()

    companion object {
        fun decode(element: JsonElement?): UIBlock? {
            if (element == null) return null
            // JsonNull, arrays and primitives give null before any tag is read.
            if (element !is JsonObject) return null
            // The tag must match a kind name exactly. For example,
            // {"__typename":"UITextBlock",...} goes to UITextBlock.decode and is wrapped in
            // UnionUITextBlock. An unknown tag, or a block whose own decode returns null, gives
            // null rather than an error.
            return when (StringDecoder.decode(element["__typename"])) {
                "UIRootBlock" -> UIRootBlock.decode(element)?.let { UnionUIRootBlock(it) }
                "UIPageBlock" -> UIPageBlock.decode(element)?.let { UnionUIPageBlock(it) }
                "UIFlexContainerBlock" -> UIFlexContainerBlock.decode(element)?.let { UnionUIFlexContainerBlock(it) }
                "UITextBlock" -> UITextBlock.decode(element)?.let { UnionUITextBlock(it) }
                "UIImageBlock" -> UIImageBlock.decode(element)?.let { UnionUIImageBlock(it) }
                "UICollectionBlock" -> UICollectionBlock.decode(element)?.let { UnionUICollectionBlock(it) }
                "UICarouselBlock" -> UICarouselBlock.decode(element)?.let { UnionUICarouselBlock(it) }
                "UISwitchInputBlock" -> UISwitchInputBlock.decode(element)?.let { UnionUISwitchInputBlock(it) }
                "UITextInputBlock" -> UITextInputBlock.decode(element)?.let { UnionUITextInputBlock(it) }
                "UISelectInputBlock" -> UISelectInputBlock.decode(element)?.let { UnionUISelectInputBlock(it) }
                "UIMultiSelectInputBlock" -> UIMultiSelectInputBlock.decode(element)?.let { UnionUIMultiSelectInputBlock(it) }
                else -> null
            }
        }

        /**
         * The result is whatever the wrapped block's encode returns. Decoding that result works
         * only if it carries the matching "__typename" tag.
         */
        fun encode(data: UIBlock?): JsonElement? {
            return when (data) {
                // Null encodes as JsonNull, matching the other encoders.
                null -> JsonNull
                is UnionUIRootBlock -> UIRootBlock.encode(data.data)
                is UnionUIPageBlock -> UIPageBlock.encode(data.data)
                is UnionUIFlexContainerBlock -> UIFlexContainerBlock.encode(data.data)
                is UnionUITextBlock -> UITextBlock.encode(data.data)
                is UnionUIImageBlock -> UIImageBlock.encode(data.data)
                is UnionUICollectionBlock -> UICollectionBlock.encode(data.data)
                is UnionUICarouselBlock -> UICarouselBlock.encode(data.data)
                is UnionUISwitchInputBlock -> UISwitchInputBlock.encode(data.data)
                is UnionUITextInputBlock -> UITextInputBlock.encode(data.data)
                is UnionUISelectInputBlock -> UISelectInputBlock.encode(data.data)
                is UnionUIMultiSelectInputBlock -> UIMultiSelectInputBlock.encode(data.data)
            }
        }
    }
}
