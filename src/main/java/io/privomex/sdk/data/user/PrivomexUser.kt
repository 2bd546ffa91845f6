/*
 * The app user as the experiments see it: an id (a UUID) and a userRnd (0-99) kept in
 * SharedPreferences across restarts, the first and previous start times, and the value of each
 * BuiltinUserProperty that distribution conditions read (times as ISO-8601 text, localWeekday as
 * a Weekdays name).
 */
package io.privomex.sdk.data.user

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import io.privomex.sdk.VERSION
import io.privomex.sdk.schema.BuiltinUserProperty
import io.privomex.sdk.schema.Weekdays
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/**
 * Each construction counts as one app start: the property initializers read the stored values, and
 * then init overwrites them. A second instance in the same process would therefore see this
 * instance's bootingTime as its lastBootTime.
 */
class PrivomexUser(context: Context) {
    private val prefs = context.getSharedPreferences("io.privomex.sdk.user", Context.MODE_PRIVATE)
    /**
     * The stored id, or a new random UUID when none is stored yet. init writes it back, so later
     * starts read the same id.
     */
    val id: String = prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString()
    /**
     * A missing key reads as -1, which falls outside 0..99, so a fresh value from
     * Random.nextInt(100) is used. That value is in 0..99 inclusive. Any stored value out of range
     * is replaced the same way.
     */
    val userRnd: Int = prefs.getInt(KEY_RND, -1).takeIf { it in 0..99 } ?: Random.nextInt(100)

    /**
     * Captured once, at construction, so the bootingTime property reports when this object was
     * built rather than the current time.
     */
    private val bootingTime = System.currentTimeMillis()
    /**
     * When the key is missing, as on the first start, this defaults to bootingTime. init then
     * persists it, so it stays fixed on every later start.
     */
    private val firstBootTime = prefs.getLong(KEY_FIRST_BOOT, bootingTime)
    // the start before this one (this one on the first start)
    private val lastBootTime = prefs.getLong(KEY_LAST_BOOT, bootingTime)
    private val appId = context.packageName
    /**
     * A lookup failure is caught and turned into null, which makes appVersion and cfBundleVersion
     * come back as null instead of throwing.
     */
    private val packageInfo = runCatching { context.packageManager.getPackageInfo(appId, 0) }.getOrNull()

    /**
     * init runs after every initializer above, so lastBootTime has already been read before
     * KEY_LAST_BOOT is replaced with this start's time. apply() saves the values asynchronously.
     */
    init {
        prefs.edit()
            .putString(KEY_ID, id)
            .putInt(KEY_RND, userRnd)
            .putLong(KEY_FIRST_BOOT, firstBootTime)
            .putLong(KEY_LAST_BOOT, bootingTime)
            .apply()
    }

    /** The property's value at `now`, as text, or null when the user has none. */
    internal fun property(property: BuiltinUserProperty, now: ZonedDateTime): String? {
        // Local fields and currentTime use the device zone, whatever zone `now` carries.
        val local = now.withZoneSameInstant(ZoneId.systemDefault())
        return when (property) {
            BuiltinUserProperty.userId -> id
            BuiltinUserProperty.userRnd -> userRnd.toString()
            BuiltinUserProperty.languageCode -> Locale.getDefault().language
            BuiltinUserProperty.regionCode -> Locale.getDefault().country
            BuiltinUserProperty.currentTime -> DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(local)
            BuiltinUserProperty.firstBootTime -> time(firstBootTime)
            BuiltinUserProperty.lastBootTime -> time(lastBootTime)
            BuiltinUserProperty.bootingTime -> time(bootingTime)
            // Whole days, truncated: a first start 70 hours before `now` gives "2". The value is
            // negative if `now` is earlier than the first start.
            BuiltinUserProperty.retentionPeriod ->
                Duration.between(Instant.ofEpochMilli(firstBootTime), now.toInstant()).toDays().toString()
            BuiltinUserProperty.sdkVersion -> VERSION
            BuiltinUserProperty.osVersion -> Build.VERSION.RELEASE
            BuiltinUserProperty.osName -> "Android"
            BuiltinUserProperty.appId -> appId
            BuiltinUserProperty.appVersion -> packageInfo?.versionName
            BuiltinUserProperty.cfBundleVersion -> packageInfo?.let { PackageInfoCompat.getLongVersionCode(it).toString() }
            BuiltinUserProperty.localYear -> local.year.toString()
            BuiltinUserProperty.localMonth -> local.monthValue.toString()
            // This relies on Weekdays having a constant named like each DayOfWeek (MONDAY to
            // SUNDAY). A missing name makes valueOf throw IllegalArgumentException.
            BuiltinUserProperty.localWeekday -> Weekdays.valueOf(local.dayOfWeek.name).name
            BuiltinUserProperty.localDay -> local.dayOfMonth.toString()
            BuiltinUserProperty.localHour -> local.hour.toString()
            BuiltinUserProperty.localMinute -> local.minute.toString()
            BuiltinUserProperty.localSecond -> local.second.toString()
            BuiltinUserProperty.UNKNOWN -> null
        }
    }

    /**
     * Formats stored epoch millis in the device zone, with the zone's offset in the text.
     */
    private fun time(millis: Long): String =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()))

    /**
     * These are SharedPreferences keys. Renaming one loses its stored value, for example producing
     * a new id and userRnd.
     */
    private companion object {
        const val KEY_ID = "userId"
        const val KEY_RND = "userRnd"
        const val KEY_FIRST_BOOT = "firstBootTime"
        const val KEY_LAST_BOOT = "lastBootTime"
    }
}
