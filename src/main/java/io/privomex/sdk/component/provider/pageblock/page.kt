/*
 * Defines the composition local that carries PageBlockData and a provider composable that scopes
 * it to a content subtree.
 */
package io.privomex.sdk.component.provider.pageblock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

var LocalPageBlock: ProvidableCompositionLocal<PageBlockData> = compositionLocalOf<PageBlockData> {
    // Runs only when a composable reads the local with no enclosing PageBlockProvider.
    error("LocalPageBlock is not found")
}

@Composable
fun PageBlockProvider(pageBlock: PageBlockData, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalPageBlock provides pageBlock) { content() }
