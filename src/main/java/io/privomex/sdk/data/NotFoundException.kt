/*
 * The failure of a fetch for which the CDN has nothing: a 404, an empty list or no variant.
 */
package io.privomex.sdk.data

class NotFoundException(message: String? = null) : Exception(message)
