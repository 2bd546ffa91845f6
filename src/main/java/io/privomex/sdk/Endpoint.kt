package io.privomex.sdk

/**
 * Represents the API endpoints for a service, providing configuration for various interaction types.
 */
data class Endpoint(
    /**
     * CDN endpoint
     */
    val cdn: String = "https://cdn.sdk.example",
    /**
     * Records metrics and event tracking
     */
    val track: String = "https://track.sdk.example/track/v1",
)
