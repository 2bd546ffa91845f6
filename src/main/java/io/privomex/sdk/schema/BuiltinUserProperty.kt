/*
 * Converts the built-in user property names between JSON string primitives and enum constants.
 * Each constant's wire text is exactly its Kotlin name, so encode's output always equals
 * data.name. Any unlisted string decodes to UNKNOWN.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Renaming a constant changes the string that is read and written for it.
 */
enum class BuiltinUserProperty {

    userId,

    userRnd,

    languageCode,

    regionCode,

    currentTime,

    firstBootTime,

    lastBootTime,

    retentionPeriod,

    bootingTime,

    sdkVersion,

    osVersion,

    osName,

    appId,

    appVersion,

    cfBundleVersion,

    localYear,

    localMonth,

    localWeekday,

    localDay,

    localHour,

    localMinute,

    localSecond,

    UNKNOWN;

    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): BuiltinUserProperty? {
            if (el == null) return null
            if (el !is JsonPrimitive) return null
            if (el is JsonNull) return null
            // Only string primitives are matched, so a number, boolean, object, array or JSON null
            // gives null, not UNKNOWN.
            if (!el.isString) return null
            // The branch order differs from the declaration order but has no effect, since each
            // string is distinct. Matching is case-sensitive, so "UserId" decodes to UNKNOWN.
            return when (el.content) {
                "languageCode" -> languageCode
                "regionCode" -> regionCode
                "sdkVersion" -> sdkVersion
                "localHour" -> localHour
                "localYear" -> localYear
                "bootingTime" -> bootingTime
                "osName" -> osName
                "userId" -> userId
                "firstBootTime" -> firstBootTime
                "localWeekday" -> localWeekday
                "userRnd" -> userRnd
                "appId" -> appId
                "retentionPeriod" -> retentionPeriod
                "lastBootTime" -> lastBootTime
                "currentTime" -> currentTime
                "cfBundleVersion" -> cfBundleVersion
                "localMinute" -> localMinute
                "localMonth" -> localMonth
                "localSecond" -> localSecond
                "appVersion" -> appVersion
                "osVersion" -> osVersion
                "localDay" -> localDay
                else -> UNKNOWN
            }
        }

        @Suppress("unused")
        fun encode(data: BuiltinUserProperty?): JsonElement? {
            // Null becomes an explicit JSON null rather than a Kotlin null.
            if (data == null) return JsonNull
            // This when has no else and covers every constant. A constant added to the enum
            // without a branch here fails to compile, whereas decode's else would quietly map its
            // new string to UNKNOWN.
            return when (data) {
                userId -> JsonPrimitive("userId")
                userRnd -> JsonPrimitive("userRnd")
                languageCode -> JsonPrimitive("languageCode")
                regionCode -> JsonPrimitive("regionCode")
                currentTime -> JsonPrimitive("currentTime")
                firstBootTime -> JsonPrimitive("firstBootTime")
                lastBootTime -> JsonPrimitive("lastBootTime")
                retentionPeriod -> JsonPrimitive("retentionPeriod")
                bootingTime -> JsonPrimitive("bootingTime")
                sdkVersion -> JsonPrimitive("sdkVersion")
                osVersion -> JsonPrimitive("osVersion")
                osName -> JsonPrimitive("osName")
                appId -> JsonPrimitive("appId")
                appVersion -> JsonPrimitive("appVersion")
                cfBundleVersion -> JsonPrimitive("cfBundleVersion")
                localYear -> JsonPrimitive("localYear")
                localMonth -> JsonPrimitive("localMonth")
                localWeekday -> JsonPrimitive("localWeekday")
                localDay -> JsonPrimitive("localDay")
                localHour -> JsonPrimitive("localHour")
                localMinute -> JsonPrimitive("localMinute")
                localSecond -> JsonPrimitive("localSecond")
                // UNKNOWN is written as "UNKNOWN", which decode's else branch maps back to
                // UNKNOWN, so the round trip holds for it too.
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
