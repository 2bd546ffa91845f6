/*
 * Holds what a client needs to know: the project, the host's event callback, the endpoints, the
 * cache policy and whether uncaught exceptions are recorded.
 */
package io.privomex.sdk

data class Config(
    val projectId: String,
    val onEvent: ((Event) -> Unit)? = null,
    val endpoint: Endpoint = Endpoint(),
    val cachePolicy: CachePolicy = CachePolicy(),
    val trackCrashes: Boolean = true,
)
