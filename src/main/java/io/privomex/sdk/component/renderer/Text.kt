/*
 * Draws a UITextBlock: its value filled from the page data by the template, in its size, colour,
 * design and weight, cut to maxLines with an ellipsis, inside its frame; a click dispatches onClick.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import io.privomex.sdk.schema.UITextBlock
import io.privomex.sdk.template.compile

@Composable
internal fun Text(block: UITextBlock, modifier: Modifier = Modifier) {
    val data = block.data
    androidx.compose.material3.Text(
        text = compile(data?.value ?: "", blockData()),
        modifier = modifier.frame(data?.frame, data?.onClick),
        style = textStyle(data?.size, data?.color, data?.design, data?.weight),
        maxLines = data?.maxLines ?: Int.MAX_VALUE,
        overflow = TextOverflow.Ellipsis,
    )
}
