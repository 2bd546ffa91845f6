/*
 * Names the value types an EventProperty can be tagged with.
 */
package io.privomex.sdk

enum class EventPropertyType {
    INTEGER,
    STRING,
    TIMESTAMPZ,
    UNKNOWN
}
