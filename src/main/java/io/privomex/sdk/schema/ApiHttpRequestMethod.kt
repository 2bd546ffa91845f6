/*
 * Converts HTTP method names between JSON string primitives and enum constants, with UNKNOWN
 * taking any string that matches no listed name. decode and encode are inverses for every
 * constant, UNKNOWN included.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class ApiHttpRequestMethod {

    GET,

    POST,

    PUT,

    DELETE,

    PATCH,

    HEAD,

    TRACE,

    UNKNOWN;

    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): ApiHttpRequestMethod? {
            if (el == null) return null
            if (el !is JsonPrimitive) return null
            // JsonNull is itself a JsonPrimitive, so it gets past the check above and must be
            // turned away here.
            if (el is JsonNull) return null
            if (!el.isString) return null
            // Matching is exact and case-sensitive, so "get" gives UNKNOWN, while a bare number
            // such as 5 has already returned null at the isString check.
            return when (el.content) {
                "GET" -> GET
                "PUT" -> PUT
                "HEAD" -> HEAD
                "POST" -> POST
                "PATCH" -> PATCH
                "TRACE" -> TRACE
                "DELETE" -> DELETE
                else -> UNKNOWN
            }
        }

        @Suppress("unused")
        fun encode(data: ApiHttpRequestMethod?): JsonElement? {
            // Null becomes an explicit JSON null, not a Kotlin null.
            if (data == null) return JsonNull
            return when (data) {
                GET -> JsonPrimitive("GET")
                POST -> JsonPrimitive("POST")
                PUT -> JsonPrimitive("PUT")
                DELETE -> JsonPrimitive("DELETE")
                PATCH -> JsonPrimitive("PATCH")
                HEAD -> JsonPrimitive("HEAD")
                TRACE -> JsonPrimitive("TRACE")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
