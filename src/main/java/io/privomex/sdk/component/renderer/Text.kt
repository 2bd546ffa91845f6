/*
 * SKELETON (issue 6 replaces it): draws a UITextBlock's value, filled from the page data, and
 * dispatches its onClick.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.component.provider.data.DataContext
import io.privomex.sdk.component.provider.event.localEventListener
import io.privomex.sdk.schema.UITextBlock
import io.privomex.sdk.template.compile

@Composable
internal fun Text(block: UITextBlock, modifier: Modifier = Modifier) {
    val data = DataContext.state.data
    val listener = localEventListener.current
    val onClick = block.data?.onClick
    androidx.compose.material3.Text(
        text = compile(block.data?.value ?: "", data),
        modifier = if (onClick != null) modifier.clickable { listener.dispatch(onClick, data) } else modifier,
    )
}
