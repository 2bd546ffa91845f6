/*
 * SKELETON (issue 6 replaces it): draws a UITextInputBlock.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UITextInputBlock

@Composable
internal fun TextInput(block: UITextInputBlock, modifier: Modifier = Modifier) {}
