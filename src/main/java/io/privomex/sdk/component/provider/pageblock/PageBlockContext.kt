/*
 * Gives composables the nearest provided PageBlockData, and throws when no PageBlockProvider
 * encloses them.
 */
package io.privomex.sdk.component.provider.pageblock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object PageBlockContext {
    val value: PageBlockData
        @Composable
        @ReadOnlyComposable
        get() = LocalPageBlock.current
}
