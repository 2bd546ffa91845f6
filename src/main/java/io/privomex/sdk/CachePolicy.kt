/*
 * Holds cache settings as values with defaults: entries are kept 24 hours, count as stale at once
 * because the stale time is zero, and live in memory.
 */
package io.privomex.sdk

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * As a data class, policies compare by value, and copy() can change one field.
 */
data class CachePolicy(
    /**
     * Specifies the duration that data should be kept in the cache before it expires.
     */
    val cacheTime: Duration = 24.toDuration(DurationUnit.HOURS),
    /**
     * Defines the stale time of cached data. Defaults to zero.
     */
    val staleTime: Duration = Duration.ZERO,
    /**
     * Specifies the storage mechanism to be used for caching data. Currently, it's only "IN_MEMORY".
     */
    val storage: CacheStorage = CacheStorage.IN_MEMORY
)
