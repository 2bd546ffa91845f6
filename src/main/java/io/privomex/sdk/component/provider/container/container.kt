/*
 * Defines the composition local that carries the Container and a provider composable that scopes
 * it to a content subtree.
 */
package io.privomex.sdk.component.provider.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import io.privomex.sdk.data.Container

var LocalContainer: ProvidableCompositionLocal<Container> = compositionLocalOf<Container> {
    error("Container is not found")
}

@Composable
fun ContainerProvider(container: Container, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalContainer provides container) { content() }
