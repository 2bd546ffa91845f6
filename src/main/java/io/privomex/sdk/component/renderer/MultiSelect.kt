/*
 * SKELETON (issue 6 replaces it): draws a UIMultiSelectInputBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UIMultiSelectInputBlock

@Composable
internal fun MultiSelect(block: UIMultiSelectInputBlock, modifier: Modifier = Modifier) {}
