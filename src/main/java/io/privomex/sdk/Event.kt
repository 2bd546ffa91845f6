/*
 * Describes an event by name, deep link and property list, each nullable.
 */
package io.privomex.sdk

data class Event(
    val name: String?,
    val deepLink: String?,
    val payload: List<EventProperty>?,
)
