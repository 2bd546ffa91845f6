/*
 * Holds a page block with optional property overrides and merges those overrides into the block's
 * declared props.
 */
package io.privomex.sdk.component.provider.pageblock

import io.privomex.sdk.schema.Property
import io.privomex.sdk.schema.UIPageBlock

data class PageBlockData(
    val block: UIPageBlock,
    val properties: List<Property>? = null,
) {
    @Suppress("LocalVariableName")
    fun toProperties(): List<Property>? {
        val _block = block.data ?: return null
        val _props = _block.props ?: return null
        // Keeps the declared order; the first override with the same name wins, but a null
        // override value keeps the declared value.
        return _props.map { item ->
            val property = properties?.firstOrNull { it.name == item.name }
            Property(
                item.name,
                property?.value ?: item.value,
            )
        }
    }
}
