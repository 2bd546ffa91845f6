/*
 * The dialog of a WEBVIEW_MODAL page: a WebView on the root's webviewData with a close control
 * that clears it. The page can post messages through window.privomex.postMessage(json): each is
 * decoded to a UIBlockEventDispatcher and handed to the listener on the main thread.
 */
package io.privomex.sdk.component

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun RootDialog(viewModel: RootViewModel, listener: (UIBlockEventDispatcher, JsonElement?) -> Unit) {
    val url = viewModel.webviewData.value ?: return
    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    addJavascriptInterface(object {
                        // Called on the WebView's JavaBridge thread.
                        @JavascriptInterface
                        fun postMessage(message: String) {
                            val event = runCatching { UIBlockEventDispatcher.decode(Json.parseToJsonElement(message)) }
                                .getOrNull() ?: return
                            post { listener(event, null) }
                        }
                    }, "privomex")
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        TextButton(
            onClick = { viewModel.webviewData.value = null },
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Text("Close")
        }
    }
}
