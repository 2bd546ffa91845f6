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
    fun toProperties(): List<Property>? {
        val props = block.data?.props ?: return null
        // Keeps the declared order; the first override with the same name wins, but a null
        // override value keeps the declared value.
        return props.map { item ->
            val property = properties?.firstOrNull { it.name == item.name }
            Property(
                item.name,
                property?.value ?: item.value,
            )
        }
    }
}
