/*
 * Loads an experiment's remote config inside Compose. rememberRemoteConfigState starts in Loading,
 * fetches once from the container, then moves to Completed, NotFound or Failed. RemoteConfigView
 * hands that state to its content lambda, which recomposes on each change.
 */
package io.privomex.sdk.remoteconfig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.privomex.sdk.data.Container
import io.privomex.sdk.data.NotFoundException

@Composable
fun rememberRemoteConfigState(
    container: Container,
    experimentId: String,
): RemoteConfigLoadingState {
    val loadingState: MutableState<RemoteConfigLoadingState> = remember { mutableStateOf(RemoteConfigLoadingState.Loading()) }
    // The constant key makes the fetch run once while this call stays in composition, so a new
    // container or experimentId does not refetch.
    LaunchedEffect(key1 = "key") {
        container.fetchRemoteConfig(experimentId)
            .onSuccess {
                loadingState.value = RemoteConfigLoadingState.Completed(
                    RemoteConfigVariant(container, experimentId, it),
                )
            }
            .exceptionOrNull()?.let {
                // A NotFoundException counts as its own outcome, apart from a general failure.
                loadingState.value = if (it is NotFoundException) {
                    RemoteConfigLoadingState.NotFound()
                } else {
                    RemoteConfigLoadingState.Failed(it)
                }
            }
    }
    return loadingState.value
}

@Composable
fun RemoteConfigView(
    container: Container,
    experimentId: String,
    content: @Composable (state: RemoteConfigLoadingState) -> Unit,
) {
    val state = rememberRemoteConfigState(container, experimentId)
    content(state)
}
