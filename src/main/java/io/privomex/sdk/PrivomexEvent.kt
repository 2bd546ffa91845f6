/*
 * Represents an event by its name alone, compared by value as a data class.
 */
package io.privomex.sdk

data class PrivomexEvent(val name: String)
