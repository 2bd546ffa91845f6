/*
 * Fetches one experiment's remote config on demand and wraps a successful result as a variant.
 */
package io.privomex.sdk.remoteconfig

import io.privomex.sdk.data.Container

class RemoteConfig internal constructor(
    private val container: Container,
    private val experimentId: String,
) {
    suspend fun fetch(): Result<RemoteConfigVariant> = container.fetchRemoteConfig(experimentId).map {
        RemoteConfigVariant(container, experimentId, it)
    }
}
