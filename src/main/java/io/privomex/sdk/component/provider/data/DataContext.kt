/*
 * Gives composables the nearest page data, and throws when no PageDataProvider encloses them.
 */
package io.privomex.sdk.component.provider.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object DataContext {
    val state: PageDataState
        @Composable
        @ReadOnlyComposable
        get() = LocalPageData.current
}
