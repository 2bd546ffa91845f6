/*
 * SKELETON (issue 6 replaces it): draws a UIImageBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UIImageBlock

@Composable
internal fun Image(block: UIImageBlock, modifier: Modifier = Modifier) {}
