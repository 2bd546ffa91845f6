/*
 * Fills "{{ path | formatter }}" placeholders in a string from a JSON object. The path is dotted
 * (form.email, data.items.0.name); a string value is put in as it is, a missing one as nothing,
 * and any other value as its JSON text. The formatters are upper, lower and json (the value as
 * JSON, so a string comes quoted).
 */
package io.privomex.sdk.template

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A template placeholder: a data path and the formatter applied to it. */
private data class Placeholder(val path: String, val formatter: String)

private val placeholderPattern = Regex("""\{\{\s*([^{}|]*?)\s*(?:\|\s*(\w+)\s*)?\}\}""")

/** The element at a dotted path, or null when a step does not exist. */
fun getByPath(data: JsonElement?, path: String): JsonElement? =
    path.split('.').filter { it.isNotEmpty() }.fold(data) { element, key ->
        when (element) {
            is JsonObject -> element[key]
            is JsonArray -> key.toIntOrNull()?.let { element.getOrNull(it) }
            else -> null
        }
    }

private fun Placeholder.format(data: JsonElement?): String {
    val value = getByPath(data, path)
    val text = when {
        value == null || value is JsonNull -> ""
        value is JsonPrimitive && value.isString -> value.content
        else -> value.toString()
    }
    return when (formatter) {
        "upper" -> text.uppercase()
        "lower" -> text.lowercase()
        "json" -> (value ?: JsonNull).toString()
        else -> text
    }
}

/** The template with each placeholder replaced by its value in data. */
fun compile(template: String, data: JsonElement?): String =
    placeholderPattern.replace(template) {
        Placeholder(it.groupValues[1], it.groupValues[2]).format(data)
    }
