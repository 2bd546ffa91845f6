/*
 * Chooses what to show from ExperimentConfigs: the first config of the wanted kind that is inside
 * its startedAt/endedAt window, whose distribution conditions hold for the user, whose event
 * frequency conditions hold on the stored event counts and whose popup is not within its
 * frequency period since it was last shown; then the variant among baseline and variants by weight
 * (1 when absent) from (userRnd + seed) % total weight.
 */
package io.privomex.sdk.data

import android.database.sqlite.SQLiteDatabase
import io.privomex.sdk.data.database.countEvents
import io.privomex.sdk.data.database.lastShown
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.schema.BuiltinUserProperty
import io.privomex.sdk.schema.ConditionOperator
import io.privomex.sdk.schema.ExperimentCondition
import io.privomex.sdk.schema.ExperimentConfig
import io.privomex.sdk.schema.ExperimentConfigs
import io.privomex.sdk.schema.ExperimentKind
import io.privomex.sdk.schema.ExperimentVariant
import io.privomex.sdk.schema.FrequencyUnit
import io.privomex.sdk.schema.UserEventFrequencyCondition
import io.privomex.sdk.schema.UserPropertyType
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * Configs are tried in list order and the first match wins. The && chain stops early, so database
 * queries run only for configs that pass kind, window and distribution. The window includes
 * startedAt and excludes endedAt, and empty condition lists pass.
 */
internal fun chooseConfig(
    configs: ExperimentConfigs?,
    kind: ExperimentKind,
    user: PrivomexUser,
    db: SQLiteDatabase,
    now: ZonedDateTime = ZonedDateTime.now(),
): ExperimentConfig? = configs?.configs.orEmpty().firstOrNull { config ->
    config.kind == kind &&
        (config.startedAt == null || !now.isBefore(config.startedAt)) &&
        (config.endedAt == null || now.isBefore(config.endedAt)) &&
        config.distribution.orEmpty().all { it.holdsFor(user, now) } &&
        config.eventFrequencyConditions.orEmpty().all { it.holdsOn(db, now) } &&
        !config.shownWithinFrequency(db, now)
}

/**
 * Baseline comes first, then variants. For example, with weights null (read as 1), 2 and 3, the
 * total is 6; with userRnd 10 and seed 3, floorMod(13, 6) is 1, which skips the baseline (1 is not
 * below 1, leaving 0) and picks the first variant. floorMod keeps the result non-negative, so a
 * sum of -1 gives 5.
 */
internal fun chooseVariant(config: ExperimentConfig, userRnd: Int): ExperimentVariant? {
    val candidates = listOfNotNull(config.baseline) + config.variants.orEmpty()
    val total = candidates.sumOf { it.weight ?: 1 }
    // No candidates, or weights summing to 0 or less, choose nothing.
    if (total <= 0) return null
    var rest = Math.floorMod(userRnd + (config.seed ?: 0), total)
    for (variant in candidates) {
        val weight = variant.weight ?: 1
        if (rest < weight) return variant
        rest -= weight
    }
    return null
}

/**
 * property must match a BuiltinUserProperty entry name exactly. An unknown name, a missing user
 * value or a missing expected value fails the condition, so the config is skipped.
 */
private fun ExperimentCondition.holdsFor(user: PrivomexUser, now: ZonedDateTime): Boolean {
    val name = property ?: return false
    val builtin = BuiltinUserProperty.entries.firstOrNull { it.name == name } ?: return false
    val actual = user.property(builtin, now) ?: return false
    return matches(operator, asType, actual, value ?: return false)
}

/**
 * With both lookbackPeriod and a known unit, the window slides back from now; otherwise it starts
 * at since, and with neither, countEvents gets null. The count is compared as an INTEGER, so a
 * count of 3 with threshold 5 and comparison LessThan holds.
 */
private fun UserEventFrequencyCondition.holdsOn(db: SQLiteDatabase, now: ZonedDateTime): Boolean {
    val name = eventName ?: return false
    val limit = threshold ?: return false
    val period = lookbackPeriod
    val unit = unit?.chronoUnit()
    val start = if (period != null && unit != null) now.minus(period.toLong(), unit) else since
    val count = db.countEvents(name, start?.toInstant()?.toEpochMilli())
    return matches(comparison?.name, UserPropertyType.INTEGER, count.toString(), limit.toString())
}

/**
 * Returns false when frequency, period, unit, id or a previous showing is missing. With a period
 * of 1 DAY and a last showing 23 hours ago it returns true, and the config is skipped.
 */
private fun ExperimentConfig.shownWithinFrequency(db: SQLiteDatabase, now: ZonedDateTime): Boolean {
    val period = frequency?.period ?: return false
    val unit = frequency.unit?.chronoUnit() ?: return false
    val last = db.lastShown(id ?: return false) ?: return false
    return last > now.minus(period.toLong(), unit).toInstant().toEpochMilli()
}

/**
 * UNKNOWN gives null, which turns off the frequency check or makes the event condition fall back
 * to since.
 */
private fun FrequencyUnit.chronoUnit(): ChronoUnit? = when (this) {
    FrequencyUnit.MINUTE -> ChronoUnit.MINUTES
    FrequencyUnit.HOUR -> ChronoUnit.HOURS
    FrequencyUnit.DAY -> ChronoUnit.DAYS
    FrequencyUnit.WEEK -> ChronoUnit.WEEKS
    FrequencyUnit.MONTH -> ChronoUnit.MONTHS
    FrequencyUnit.UNKNOWN -> null
}

/** Whether `actual` stands in that relation to `expected`, both read as `type`. */
private fun matches(operator: String?, type: UserPropertyType?, actual: String, expected: String): Boolean {
    // An operator string that names no ConditionOperator fails.
    val op = ConditionOperator.entries.firstOrNull { it.name == operator } ?: return false
    // The expected value is split on commas and trimmed, so "a, b" gives a and b.
    val list = { expected.split(',').map { it.trim() } }
    return when (op) {
        // Regex looks for a match anywhere in actual, not the whole string; an invalid pattern
        // fails.
        ConditionOperator.Regex -> runCatching { Regex(expected).containsMatchIn(actual) }.getOrDefault(false)
        ConditionOperator.Equal -> compare(type, actual, expected) == 0
        // NotEqual fails when either side does not parse, unlike NotIn, which then holds.
        ConditionOperator.NotEqual -> compare(type, actual, expected).let { it != null && it != 0 }
        ConditionOperator.GreaterThan -> compare(type, actual, expected).let { it != null && it > 0 }
        ConditionOperator.GreaterThanOrEqual -> compare(type, actual, expected).let { it != null && it >= 0 }
        ConditionOperator.LessThan -> compare(type, actual, expected).let { it != null && it < 0 }
        ConditionOperator.LessThanOrEqual -> compare(type, actual, expected).let { it != null && it <= 0 }
        ConditionOperator.In -> list().any { compare(type, actual, it) == 0 }
        ConditionOperator.NotIn -> list().none { compare(type, actual, it) == 0 }
        // Bounds are inclusive and there must be exactly two: "10,20" holds for 10, 15 and 20.
        ConditionOperator.Between -> list().let { bounds ->
            bounds.size == 2 &&
                compare(type, actual, bounds[0]).let { it != null && it >= 0 } &&
                compare(type, actual, bounds[1]).let { it != null && it <= 0 }
        }
        ConditionOperator.UNKNOWN -> false
    }
}

/** a compared with b as `type`, or null when either is not of that type. */
private fun compare(type: UserPropertyType?, a: String, b: String): Int? = when (type) {
    // BigDecimal comparison ignores scale, so "1.0" equals "1". Unset or other types compare as
    // plain strings, where "10" sorts before "9".
    UserPropertyType.INTEGER, UserPropertyType.DOUBLE -> compareParsed(a, b) { it.toBigDecimalOrNull() }
    // Only exactly "true" or "false" parse, case-sensitive, after trimming.
    UserPropertyType.BOOLEAN -> compareParsed(a, b) { it.toBooleanStrictOrNull() }
    // Zoned date-times are compared as instants, so the same moment under different offsets is
    // equal.
    UserPropertyType.TIMESTAMPZ -> compareParsed(a, b) { runCatching { ZonedDateTime.parse(it).toInstant() }.getOrNull() }
    UserPropertyType.SEMVER -> compareSemver(a, b)
    else -> a.compareTo(b)
}

/**
 * Both sides are trimmed before parsing; either failing gives null, which fails every comparison
 * that needs a result.
 */
private fun <T : Comparable<T>> compareParsed(a: String, b: String, parse: (String) -> T?): Int? {
    val x = parse(a.trim()) ?: return null
    val y = parse(b.trim()) ?: return null
    return x.compareTo(y)
}

/** "1.10.2" as its numbers (a -pre-release or +build part is left out), or null. */
private fun semver(text: String): List<Int>? =
    text.trim().substringBefore('-').substringBefore('+').split('.').map { it.toIntOrNull() ?: return null }

/**
 * Missing parts count as 0, so "1.2" equals "1.2.0" and "1.10" is above "1.9". Pre-release parts
 * are dropped, so "1.0.0-beta" equals "1.0.0".
 */
private fun compareSemver(a: String, b: String): Int? {
    val x = semver(a) ?: return null
    val y = semver(b) ?: return null
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
