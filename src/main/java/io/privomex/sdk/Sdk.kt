/*
 * Supplies a PrivomexClient to Compose content through a composition local, composing the client's
 * experiment overlay before the wrapped content.
 */
package io.privomex.sdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

const val VERSION = "0.7.1"

/**
 * Reading this outside a PrivomexProvider throws, because the default factory calls error.
 */
var LocalPrivomexClient: ProvidableCompositionLocal<PrivomexClient> = compositionLocalOf<PrivomexClient> {
	error("PrivomexClient is not found")
}

@Composable
fun PrivomexProvider(
	client: PrivomexClient,
	content: @Composable () -> Unit,
) {
	CompositionLocalProvider(
		LocalPrivomexClient provides client,
	) {
		// The experiment overlay is composed ahead of the app content
		client.experiment.Overlay()
		content()
	}
}
