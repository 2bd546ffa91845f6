/*
 * SKELETON (issue 6 replaces it): draws a UISelectInputBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UISelectInputBlock

@Composable
internal fun Select(block: UISelectInputBlock, modifier: Modifier = Modifier) {}
