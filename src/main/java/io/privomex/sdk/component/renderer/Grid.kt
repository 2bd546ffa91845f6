/*
 * SKELETON (issue 6 replaces it): draws a UICollectionBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UICollectionBlock

@Composable
internal fun Grid(block: UICollectionBlock, modifier: Modifier = Modifier) {}
