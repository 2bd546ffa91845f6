/*
 * Lists the cache storage backends, of which in-memory is the only one.
 */
package io.privomex.sdk

enum class CacheStorage {
    /**
     * Only in-memory caching
     */
    IN_MEMORY,
}
