/*
 * Draws a UICollectionBlock of kind GRID (or any kind but CAROUSEL) as lines of gridSize items (1
 * by default), gap apart both ways: rows stacked in a column, or with direction ROW, columns side
 * by side in a horizontally scrolling row. Items are itemWidth by itemHeight; with fullItemWidth
 * they share the row's width evenly (vertical) or take the grid's whole width (ROW). Clicking an item
 * dispatches onClick with its data.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.FlexDirection
import io.privomex.sdk.schema.UICollectionBlock

@Composable
internal fun Grid(block: UICollectionBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val size = (data?.gridSize ?: 1).coerceAtLeast(1)
    val lines = collectionItems(data).chunked(size)
    val gap = Arrangement.spacedBy((data?.gap ?: 0).dp)
    val full = data?.fullItemWidth == true
    val height = data?.itemHeight?.let { Modifier.height(it.dp) } ?: Modifier
    val width = data?.itemWidth?.let { Modifier.width(it.dp) } ?: Modifier
    if (data?.direction == FlexDirection.ROW) {
        LazyRow(modifier.frame(data.frame), horizontalArrangement = gap) {
            items(lines) { line ->
                Column(verticalArrangement = gap) {
                    line.forEach {
                        CollectionItem(it, data.onClick, height.then(if (full) Modifier.fillParentMaxWidth() else width))
                    }
                }
            }
        }
    } else {
        Column(modifier.frame(data?.frame), verticalArrangement = gap) {
            lines.forEach { line ->
                Row(if (full) Modifier.fillMaxWidth() else Modifier, horizontalArrangement = gap) {
                    line.forEach { CollectionItem(it, data?.onClick, height.then(if (full) Modifier.weight(1f) else width)) }
                    if (full) repeat(size - line.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
