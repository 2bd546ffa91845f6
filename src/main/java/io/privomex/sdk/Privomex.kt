/*
 * Exposes the PrivomexClient that the LocalPrivomexClient composition local provides, so it can be
 * read only from composable code.
 */
package io.privomex.sdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object Privomex {
    val client: PrivomexClient
        @Composable
        @ReadOnlyComposable
        get() = LocalPrivomexClient.current
}
