/*
 * Checks that compile fills {{ path | formatter }} placeholders from a JSON value, where dotted
 * segments step into object keys or array indexes.
 */
package io.privomex.sdk.template

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaceholderTest {
    private val data = Json.parseToJsonElement(
        """{"user":{"name":"Ann","age":3},"items":["a","b"],"form":{"email":"A@B.io"},"data":null}"""
    )

    @Test
    fun fillsDottedPathsThroughFormatters() {
        assertEquals(
            "Hi Ann (3), B, a@b.io, [a][b]!",
            compile("Hi {{ user.name }} ({{user.age}}), {{ items.1 | upper }}, {{ form.email | lower }}, [{{ items.0 }}][{{items.1}}]!", data),
        )
    }

    @Test
    fun missingValuesAreEmptyAndJsonKeepsTheValueAsJson() {
        // A missing key, an index past the end and a path through null each render as empty text.
        // The json formatter writes the value as JSON, and a missing value as null. A bare array
        // is inserted as compact JSON.
        assertEquals("<><><>", compile("<{{ nope.x }}><{{ items.5 }}><{{ data.items }}>", data))
        assertEquals("\"Ann\" 3 {\"name\":\"Ann\",\"age\":3} null", compile("{{ user.name | json }} {{ user.age | json }} {{ user | json }} {{ nope | json }}", data))
        assertEquals("[\"a\",\"b\"]", compile("{{ items }}", data))
    }
}
