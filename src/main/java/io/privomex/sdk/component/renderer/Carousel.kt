/*
 * Draws a UICollectionBlock of kind CAROUSEL as a pager, horizontal unless direction is COLUMN,
 * with one page per item (collectionItems), gap between pages. A page is itemWidth (itemHeight
 * when vertical) long, or the whole pager with fullItemWidth or without that size. pageControl
 * adds a row of dots under it; autoScroll moves to the next page every autoScrollInterval seconds
 * (3 by default), back to the first after the last. Clicking an item dispatches onClick with its data.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.FlexDirection
import io.privomex.sdk.schema.UICollectionBlock
import kotlinx.coroutines.delay

@Composable
internal fun Carousel(block: UICollectionBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val items = collectionItems(data)
    val pagerState = rememberPagerState { items.size }
    val vertical = data?.direction == FlexDirection.COLUMN
    val full = data?.fullItemWidth == true
    val length = if (vertical) data?.itemHeight else data?.itemWidth
    val pageSize = if (full || length == null) PageSize.Fill else PageSize.Fixed(length.dp)
    val gap = (data?.gap ?: 0).dp
    if (data?.autoScroll == true && items.size > 1) {
        LaunchedEffect(pagerState, items.size) {
            while (true) {
                delay(((data.autoScrollInterval ?: 3f) * 1000).toLong())
                pagerState.animateScrollToPage((pagerState.currentPage + 1) % items.size)
            }
        }
    }
    val itemModifier = Modifier
        .then(if (full) Modifier.fillMaxWidth() else data?.itemWidth?.let { Modifier.width(it.dp) } ?: Modifier)
        .then(data?.itemHeight?.let { Modifier.height(it.dp) } ?: Modifier)
    val page: @Composable PagerScope.(Int) -> Unit = { CollectionItem(items[it], data?.onClick, itemModifier) }
    Column(modifier.frame(data?.frame)) {
        if (vertical) {
            VerticalPager(pagerState, pageSize = pageSize, pageSpacing = gap, pageContent = page)
        } else {
            HorizontalPager(pagerState, pageSize = pageSize, pageSpacing = gap, pageContent = page)
        }
        if (data?.pageControl == true) {
            Row(
                Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                repeat(items.size) {
                    val color = if (it == pagerState.currentPage) Color.DarkGray else Color.LightGray
                    Box(Modifier.size(6.dp).background(color, CircleShape))
                }
            }
        }
    }
}
