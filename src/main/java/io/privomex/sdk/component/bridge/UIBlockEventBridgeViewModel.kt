/*
 * Lets the app push a UI block event into the page that is current: dispatch emits it on events,
 * which that page's UIBlockEventBridgeCollector collects.
 */
package io.privomex.sdk.component.bridge

import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class UIBlockEventBridgeViewModel {
    private val _events = MutableSharedFlow<UIBlockEventDispatcher>(extraBufferCapacity = 16)
    val events: SharedFlow<UIBlockEventDispatcher> = _events.asSharedFlow()

    fun dispatch(event: UIBlockEventDispatcher) {
        _events.tryEmit(event)
    }
}
