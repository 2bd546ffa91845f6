/*
 * Maps each TriggerEventNameDefs constant to a JSON string equal to its own name and back, so
 * decode and encode round-trip every known name unchanged.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class TriggerEventNameDefs {
    RETENTION_1,
    RETENTION_2_3,
    RETENTION_4_7,
    RETENTION_8_14,
    RETENTION_15,
    USER_BOOT_APP,
    USER_ENTER_TO_APP,
    USER_ENTER_TO_APP_FIRSTLY,
    USER_ENTER_TO_FOREGROUND,
    N_ERROR_RECORD,
    N_ERROR_IN_SDK_RECORD,
    UNKNOWN,
    ;

    companion object {
        fun decode(element:JsonElement?) : TriggerEventNameDefs? {
            // Only string primitives are matched. A missing key, JSON null, a number or an object
            // yields null, which callers can tell apart from an unrecognised string.
            if(element == null || element !is JsonPrimitive || element is JsonNull || element.isString != true) {
                return null
            }
            // An unlisted string such as "OTHER", or a differently cased "retention_1", falls to
            // else and becomes UNKNOWN. Encoding that constant afterwards always writes "UNKNOWN",
            // so the original text is lost.
            return when(element.content) {
                "RETENTION_1" -> RETENTION_1
                "RETENTION_2_3" -> RETENTION_2_3
                "RETENTION_4_7" -> RETENTION_4_7
                "RETENTION_8_14" -> RETENTION_8_14
                "RETENTION_15" -> RETENTION_15
                "USER_BOOT_APP" -> USER_BOOT_APP
                "USER_ENTER_TO_APP" -> USER_ENTER_TO_APP
                "USER_ENTER_TO_APP_FIRSTLY" -> USER_ENTER_TO_APP_FIRSTLY
                "USER_ENTER_TO_FOREGROUND" -> USER_ENTER_TO_FOREGROUND
                "N_ERROR_RECORD" -> N_ERROR_RECORD
                "N_ERROR_IN_SDK_RECORD" -> N_ERROR_IN_SDK_RECORD
                else -> UNKNOWN
            }
        }

        fun encode(data:TriggerEventNameDefs?) : JsonElement? {
            data?: return JsonNull
            // Because this when has no else, adding a constant breaks compilation here until it
            // gets a string. decode also needs a matching case, or the new name will decode as
            // UNKNOWN.
            return when(data) {
                RETENTION_1 -> JsonPrimitive("RETENTION_1")
                RETENTION_2_3 -> JsonPrimitive("RETENTION_2_3")
                RETENTION_4_7 -> JsonPrimitive("RETENTION_4_7")
                RETENTION_8_14 -> JsonPrimitive("RETENTION_8_14")
                RETENTION_15 -> JsonPrimitive("RETENTION_15")
                USER_BOOT_APP -> JsonPrimitive("USER_BOOT_APP")
                USER_ENTER_TO_APP -> JsonPrimitive("USER_ENTER_TO_APP")
                USER_ENTER_TO_APP_FIRSTLY -> JsonPrimitive("USER_ENTER_TO_APP_FIRSTLY")
                USER_ENTER_TO_FOREGROUND -> JsonPrimitive("USER_ENTER_TO_FOREGROUND") 
                N_ERROR_RECORD -> JsonPrimitive("N_ERROR_RECORD") 
                N_ERROR_IN_SDK_RECORD -> JsonPrimitive("N_ERROR_IN_SDK_RECORD") 
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
