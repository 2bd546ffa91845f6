/*
 * SKELETON (issue 6 replaces it): draws a UITextBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UITextBlock

@Composable
internal fun Text(block: UITextBlock, modifier: Modifier = Modifier) {}
