/*
 * Dispatches a UIBlock union to the composable that renders its kind: flex containers, images,
 * text, collections and the input controls. Only flex containers receive modalInsetTop; the other
 * renderers get just the data and modifier. Unrecognised variants draw nothing.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.CollectionKind
import io.privomex.sdk.schema.UIBlock

@Composable
fun Block(block: UIBlock, modifier: Modifier = Modifier, modalInsetTop: Dp = 0.dp) {
    when (block) {
        is UIBlock.UnionUIFlexContainerBlock -> Flex(block.data, modifier, modalInsetTop)
        is UIBlock.UnionUIImageBlock -> {
            Image(block.data, modifier)
        }
        is UIBlock.UnionUITextBlock -> Text(block.data, modifier)
        is UIBlock.UnionUICollectionBlock -> {
            // The layout comes from the kind field: carousel picks Carousel, and a null data, null
            // inner data or any other kind falls back to Grid.
            when (block.data?.data?.kind) {
                CollectionKind.CAROUSEL -> Carousel(block.data, modifier)
                CollectionKind.GRID -> Grid(block.data, modifier)
                else -> Grid(block.data, modifier)
            }
        }
        is UIBlock.UnionUISwitchInputBlock -> Switch(block.data, modifier)
        is UIBlock.UnionUITextInputBlock -> TextInput(block.data, modifier)
        is UIBlock.UnionUISelectInputBlock -> Select(block.data, modifier)
        is UIBlock.UnionUIMultiSelectInputBlock -> MultiSelect(block.data, modifier)
        else -> {}
    }
}
