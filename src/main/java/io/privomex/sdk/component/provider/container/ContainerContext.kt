/*
 * Gives composables the nearest provided Container, and throws when no ContainerProvider encloses
 * them.
 */
package io.privomex.sdk.component.provider.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import io.privomex.sdk.data.Container

object ContainerContext {
    val value: Container
        @Composable
        @ReadOnlyComposable
        get() = LocalContainer.current
}
