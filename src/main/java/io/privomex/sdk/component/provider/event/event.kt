/*
 * Defines the composition local that carries the EventListenerState and a provider composable that
 * wraps an event callback in it for a content subtree.
 */
package io.privomex.sdk.component.provider.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.serialization.json.JsonElement

var localEventListener: ProvidableCompositionLocal<EventListenerState> = compositionLocalOf<EventListenerState> {
    error("EventListenerState is not found")
}

@Composable
fun EventListenerProvider(onEvent: (UIBlockEventDispatcher, JsonElement) -> Unit, content: @Composable () -> Unit) =
    CompositionLocalProvider(localEventListener provides EventListenerState(onEvent)) { content() }
