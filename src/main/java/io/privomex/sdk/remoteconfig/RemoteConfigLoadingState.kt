/*
 * Loading, completed, not-found and failed outcomes of a fetch; only Completed exposes data.
 */
package io.privomex.sdk.remoteconfig

sealed class RemoteConfigLoadingState {
    class Loading : RemoteConfigLoadingState()
    class Completed(var variant: RemoteConfigVariant) : RemoteConfigLoadingState()
    class NotFound : RemoteConfigLoadingState()
    class Failed(e: Throwable) : RemoteConfigLoadingState()
}
