/*
 * Forwards UI block events from a shared flow to the local event listener while the page is
 * current, first sending any attached HTTP request and dispatching after it finishes.
 */
package io.privomex.sdk.component.bridge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import io.privomex.sdk.component.provider.container.ContainerContext
import io.privomex.sdk.component.provider.data.DataContext
import io.privomex.sdk.component.provider.event.localEventListener
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@DelicateCoroutinesApi
@Composable
fun UIBlockEventBridgeCollector(events: SharedFlow<UIBlockEventDispatcher>?, isCurrentPage: Boolean) {
    // Read through their latest values, so an event uses the page's data, listener and container
    // as they are when it arrives.
    val container by rememberUpdatedState(ContainerContext.value)
    val data by rememberUpdatedState(DataContext.state.data)
    val eventListener by rememberUpdatedState(localEventListener.current)

    // Keyed on the flow and on isCurrentPage, so collection starts when the page becomes current
    // and stops when it no longer is.
    LaunchedEffect(events, isCurrentPage) {
        if (!isCurrentPage) {
            return@LaunchedEffect
        }
        // Collecting a SharedFlow never completes; it ends only when the effect is cancelled on
        // leaving composition.
        events?.collect { dispatcher ->
            val httpRequest = dispatcher.httpRequest
            if (httpRequest != null) {
                // the http results are just ignored
                GlobalScope.launch(Dispatchers.IO) {
                    val response = container.sendHttpRequest(httpRequest, data)
                    // Success and failure both dispatch the same event on the main thread, so the
                    // listener runs once the request ends whatever its outcome.
                    response.onSuccess { 
                        GlobalScope.launch(Dispatchers.Main) {
                            eventListener.dispatch(dispatcher, data)
                        } 
                    }
                    response.onFailure {
                        GlobalScope.launch(Dispatchers.Main) {
                            eventListener.dispatch(dispatcher, data)
                        }
                    }
                }
            } else {
                eventListener.dispatch(dispatcher, data)
            }
        }
    }
}
