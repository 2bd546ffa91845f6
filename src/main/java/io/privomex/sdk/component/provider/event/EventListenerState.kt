/*
 * Wraps an event callback so that dispatch forwards a UIBlockEventDispatcher and its JSON payload
 * to it.
 */
package io.privomex.sdk.component.provider.event

import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.serialization.json.JsonElement

data class EventListenerState(
    internal val listener: (UIBlockEventDispatcher, JsonElement) -> Unit,
) {
    fun dispatch(event: UIBlockEventDispatcher, data: JsonElement) = listener(event, data)
}
