/*
 * Draws a UIFlexContainerBlock: its children in a row or (by default) a column, spaced by gap and
 * placed by justifyContent along the direction and alignItems across it, inside its frame. A
 * SCROLL overflow scrolls along the direction, HIDDEN clips; modalInsetTop pads the top inside the
 * frame. A click dispatches onClick.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.AlignItems
import io.privomex.sdk.schema.FlexDirection
import io.privomex.sdk.schema.JustifyContent
import io.privomex.sdk.schema.Overflow
import io.privomex.sdk.schema.UIFlexContainerBlock

/**
 * Only a ROW direction gives a Row. Null data or any other direction falls to the Column branch,
 * and with null data the children lambda draws nothing. gap is read as dp, so a gap of 8 puts 8.dp
 * between neighbouring children under every justifyContent except SPACE_BETWEEN.
 */
@Composable
internal fun Flex(block: UIFlexContainerBlock, modifier: Modifier = Modifier, modalInsetTop: Dp = 0.dp) {
    val data = block.data
    val row = data?.direction == FlexDirection.ROW
    val gap = (data?.gap ?: 0).dp
    val overflow = when (data?.overflow) {
        // Scrolling follows the main axis: a row scrolls horizontally and a column vertically. The
        // scroll state is remembered, so the position survives recomposition.
        Overflow.SCROLL -> if (row) Modifier.horizontalScroll(rememberScrollState())
            else Modifier.verticalScroll(rememberScrollState())
        Overflow.HIDDEN -> Modifier.clipToBounds()
        else -> Modifier
    }
    // Modifier order matters. The frame comes first, ending with its inner padding, so the scroll
    // or clip applies inside that padding. modalInsetTop comes after the scroll, so the top inset
    // belongs to the scrolled content and moves with the children.
    val mod = modifier.frame(data?.frame, data?.onClick).then(overflow).padding(top = modalInsetTop)
    // Children are drawn through Block in list order, wrapped once so both branches share the same
    // lambda.
    val children = @Composable { data?.children?.forEach { Block(it) } }
    if (row) {
        Row(
            mod,
            horizontalArrangement = when (data?.justifyContent) {
                JustifyContent.CENTER -> Arrangement.spacedBy(gap, Alignment.CenterHorizontally)
                JustifyContent.END -> Arrangement.spacedBy(gap, Alignment.End)
                // SpaceBetween ignores gap. Free space is split between children, with the first
                // at the start and the last at the end; a single child sits at the start.
                JustifyContent.SPACE_BETWEEN -> Arrangement.SpaceBetween
                else -> Arrangement.spacedBy(gap, Alignment.Start)
            },
            verticalAlignment = when (data?.alignItems) {
                AlignItems.CENTER -> Alignment.CenterVertically
                AlignItems.END -> Alignment.Bottom
                else -> Alignment.Top
            },
        ) { children() }
    } else {
        Column(
            mod,
            verticalArrangement = when (data?.justifyContent) {
                // The column mirrors the row mapping: CENTER, END and the default all keep gap
                // between children, and only SPACE_BETWEEN drops it.
                JustifyContent.CENTER -> Arrangement.spacedBy(gap, Alignment.CenterVertically)
                JustifyContent.END -> Arrangement.spacedBy(gap, Alignment.Bottom)
                JustifyContent.SPACE_BETWEEN -> Arrangement.SpaceBetween
                else -> Arrangement.spacedBy(gap, Alignment.Top)
            },
            horizontalAlignment = when (data?.alignItems) {
                // alignItems places each child across the column's width; unset or any other value
                // aligns to the start edge, which follows layout direction.
                AlignItems.CENTER -> Alignment.CenterHorizontally
                AlignItems.END -> Alignment.End
                else -> Alignment.Start
            },
        ) { children() }
    }
}
