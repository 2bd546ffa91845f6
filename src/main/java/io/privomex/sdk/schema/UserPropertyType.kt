/*
 * Maps a user property's value type between a JSON string and an enum, with any unrecognised
 * string decoding to UNKNOWN.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class UserPropertyType {
	INTEGER,
	DOUBLE,
	STRING,
	TIMESTAMPZ,
	BOOLEAN,
	SEMVER,
	UNKNOWN;

	companion object {
		fun decode(element: JsonElement?): UserPropertyType? {
			if (element == null) return null
			// A number or boolean such as 1 or true returns null here, not UNKNOWN, because only
			// string primitives reach the match below.
			if (element !is JsonPrimitive) return null
			if (element is JsonNull) return null
			if (!element.isString) return null
			return when(element.content) {
				"INTEGER" -> UserPropertyType.INTEGER
				"DOUBLE" -> UserPropertyType.DOUBLE
				"STRING" -> UserPropertyType.STRING
				"TIMESTAMPZ" -> UserPropertyType.TIMESTAMPZ
				"BOOLEAN" -> UserPropertyType.BOOLEAN
				"SEMVER" -> UserPropertyType.SEMVER
				else -> UserPropertyType.UNKNOWN
			}
		}

		/**
		 * Each constant encodes to a string spelled exactly like its name, so an encoded value
		 * decodes back to the same constant, UNKNOWN included through the else branch. The when is
		 * exhaustive, so a new constant will not compile without a branch here.
		 */
		fun encode(data: UserPropertyType?): JsonElement? {
			if (data == null) return JsonNull
			return when(data) {
				UserPropertyType.INTEGER -> JsonPrimitive("INTEGER")
				UserPropertyType.DOUBLE -> JsonPrimitive("DOUBLE")
				UserPropertyType.STRING -> JsonPrimitive("STRING")
				UserPropertyType.TIMESTAMPZ -> JsonPrimitive("TIMESTAMPZ")
				UserPropertyType.BOOLEAN -> JsonPrimitive("BOOLEAN")
				UserPropertyType.SEMVER -> JsonPrimitive("SEMVER")
				UserPropertyType.UNKNOWN -> JsonPrimitive("UNKNOWN")
			}
		}
	}
}
