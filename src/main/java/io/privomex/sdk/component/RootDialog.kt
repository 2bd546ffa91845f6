/*
 * SKELETON (issue 5 replaces it): the WebView dialog of a WEBVIEW_MODAL page.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.Composable
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.serialization.json.JsonElement

@Composable
internal fun RootDialog(viewModel: RootViewModel, listener: (UIBlockEventDispatcher, JsonElement?) -> Unit) {}
