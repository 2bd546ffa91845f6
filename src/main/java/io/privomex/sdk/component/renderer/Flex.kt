/*
 * SKELETON (issue 6 replaces it): draws a UIFlexContainerBlock's children in a column.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.UIFlexContainerBlock

@Composable
internal fun Flex(block: UIFlexContainerBlock, modifier: Modifier = Modifier, modalInsetTop: Dp = 0.dp) {
    Column(modifier) { block.data?.children?.forEach { Block(it) } }
}
