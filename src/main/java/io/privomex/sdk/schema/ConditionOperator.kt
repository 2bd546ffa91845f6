/*
 * Lists the comparison operators a condition can use and converts them to and from their JSON
 * string names. decode accepts only a JSON string: a known name maps to its constant, and any
 * other string maps to UNKNOWN. encode writes each constant's name, including UNKNOWN.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class ConditionOperator
{
	Regex, Equal, NotEqual, GreaterThan, GreaterThanOrEqual, LessThan, LessThanOrEqual, In, NotIn, Between, UNKNOWN;

	companion object {
		fun decode(element: JsonElement?): ConditionOperator?
		{
			if (element == null)
			{
				return null
			}

			if (element !is JsonPrimitive)
			{
				return null
			}

			// JsonNull is a subtype of JsonPrimitive, so it passes the check above and needs its
			// own rejection here.
			if (element is JsonNull)
			{
				return null
			}

			// Numbers and booleans give null rather than UNKNOWN, which keeps non-string input
			// separate from an unrecognised name.
			if (!element.isString)
			{
				return null
			}

			// Matching is exact and case-sensitive, so "equal" falls through to UNKNOWN.
			when (element.content)
			{
				"Regex" -> return Regex
				"Equal" -> return Equal
				"NotEqual" -> return NotEqual
				"GreaterThan" -> return GreaterThan
				"GreaterThanOrEqual" -> return GreaterThanOrEqual
				"LessThan" -> return LessThan
				"LessThanOrEqual" -> return LessThanOrEqual
				"In" -> return In
				"NotIn" -> return NotIn
				"Between" -> return Between
				else -> { }
			}

			// An unrecognised operator name still decodes to a non-null value, distinguishable
			// from a missing field.
			return UNKNOWN
		}

		fun encode(data: ConditionOperator?): JsonElement?
		{
			if (data == null)
			{
				return JsonNull
			}

			when (data)
			{
				Regex -> return JsonPrimitive("Regex")
				Equal -> return JsonPrimitive("Equal")
				NotEqual -> return JsonPrimitive("NotEqual")
				GreaterThan -> return JsonPrimitive("GreaterThan")
				GreaterThanOrEqual -> return JsonPrimitive("GreaterThanOrEqual")
				LessThan -> return JsonPrimitive("LessThan")
				LessThanOrEqual -> return JsonPrimitive("LessThanOrEqual")
				In -> return JsonPrimitive("In")
				NotIn -> return JsonPrimitive("NotIn")
				Between -> return JsonPrimitive("Between")
				// UNKNOWN is written as the literal "UNKNOWN", which decode maps back to UNKNOWN
				// through its fallback.
				UNKNOWN -> return JsonPrimitive("UNKNOWN")
			}
		}
	}
}
