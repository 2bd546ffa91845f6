/*
 * Pairs a named string value with a type tag for that value.
 */
package io.privomex.sdk

data class EventProperty(
    val name: String,
    val value: String,
    val type: EventPropertyType,
)
