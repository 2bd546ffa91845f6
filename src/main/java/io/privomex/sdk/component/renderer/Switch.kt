/*
 * SKELETON (issue 6 replaces it): draws a UISwitchInputBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UISwitchInputBlock

@Composable
internal fun Switch(block: UISwitchInputBlock, modifier: Modifier = Modifier) {}
