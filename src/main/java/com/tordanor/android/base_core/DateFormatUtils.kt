/*
 * Converts between epoch milliseconds, server timestamp strings and display text for programme
 * schedules, video positions, durations and calendar dates. Most display methods share one cached
 * SimpleDateFormat from serverDateFormatInstance and apply a new pattern to it on every call, so
 * each call must apply its pattern right before it formats. Patterns that hold the
 * LABEL_FOR_HOUR_PLACE and LABEL_FOR_AM_PM_MARKER tokens are resolved by checkAmPmFormat, which
 * asks is24TimeFormat for a stored 12/24-hour setting or the system choice. Server "Z" strings are
 * read and written with Joda-Time and shifted by getTimeZoneOffset. The duration helpers split
 * millis with TimeUnit into days, hours, minutes or 30-day months and join them with
 * caller-supplied markers.
 */
package com.tordanor.android.base_core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.format.DateUtils

import androidx.core.os.ConfigurationCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Stateless apart from the two cached SimpleDateFormat instances and previousLocale, which live
 * for the whole process and are reused by every caller.
 */
@Suppress("unused")
object DateFormatUtils {

    /**
     * Placeholder tokens, not pattern letters. Any pattern that holds them must go through
     * checkAmPmFormat before SimpleDateFormat or Joda parses it, because the raw token text would
     * be read as pattern letters.
     */
    private const val LABEL_FOR_HOUR_PLACE = "LABEL_FOR_HOUR_PLACE"
    private const val LABEL_FOR_AM_PM_MARKER = "LABEL_FOR_AM_PM_MARKER"

    private const val ANNOUNCEMENT_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    private const val ANNOUNCEMENT_SHOW_DATE_FORMAT = "yyyy-MM-dd' at 'HH:mm:ss"
    private const val Z_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    /**
     * Resolves to "hh:mm a" in 12-hour mode (for example "09:05 PM") or "HH:mm " in 24-hour mode.
     * The trailing space stays because the marker is replaced by an empty string.
     */
    private const val PROGRAMME_TIME_FORMAT = "${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DATE = "dd MMM yyyy ${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DAY = "dd.MM, ${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DATE_FULL_MONTH = "dd MMMM yyyy - ${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_FULL_DATE_FORMAT = "dd MMMM yyyy - ${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_EPG_DATE_FORMAT = "dd MMM, ${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val NEW_TIME_FORMAT = "${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    private const val NEW_DATE_FORMAT = "EEE,dd MMMM"
    private const val CURR_PROGRAMME_DATE_FORMAT = "${LABEL_FOR_HOUR_PLACE}:mm $LABEL_FOR_AM_PM_MARKER"
    /**
     * Fixed 12-hour pattern with no placeholders. It is the default pattern for
     * getSDFInstanceStableLocale and the only pattern formSimpleTime uses, so both ignore the
     * user's 24-hour setting.
     */
    private const val SIMPLE_TIME_FORMAT = "hh:mm aa"
    private const val DAY_MONTH_DAY_OF_WEEK_FORMAT = "dd.MM EEE"

    private const val PROGRAMME_DATE_FORMAT = "dd MMM yyyy "
    private const val PROGRAMME_DATE_FORMAT_FULL_MONTH = "dd MMMM yyyy "
    private const val SIMPLE_DATE_TIME_FORMAT_ANALYTIC = "yyyy-MM-dd HH:mm:ss"
    private const val PROGRAMME_FULL_DATE_RECORD_FORMAT = "dd MMMM yyyy "
    /**
     * Joins a start and an end text, giving for example "21:00 - 22:30".
     */
    private const val PROGRAMME_TIME_PERIOD = "%s - %s"

    private const val VIDEO_LENGTH_TIME_MIN_FORMAT = "mm:ss"
    private const val VIDEO_LENGTH_TIME_FULL_FORMAT = "HH:mm:ss"
    private const val VIDEO_TV_LENGTH_TIME_FULL_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm:ss $LABEL_FOR_AM_PM_MARKER"
    private const val VIDEO_LENGTH_TIME_FULL_FORMAT_WITHOUT_SECONDS = "HH:mm"
    private const val VIDEO_CURRENT_AND_ALL = " %s / %s "
    private const val PROGRAMME_TIME_PERIOD_TWO_LINE = "%s\n%s"
    private const val SIMPLE_DATE_TIME_FORMAT = "yyyy.MM.dd hh:mm aa"

    /**
     * Same text as Z_DATE_FORMAT. The 'Z' is a quoted literal, so the digits around it are printed
     * and read in the device default zone, not in UTC.
     */
    private const val Z_DATE_FORMAT_FOR_EPG_REQ = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val Z_DATE_FORMAT_SHORT = "yyyy-MM-dd'T'HH:mm"
    private const val HOUR_IN_AM_PM_FORMAT = "hh"
    private const val HOUR_IN_DAY_FORMAT = "HH"

    /**
     * Lazily built caches, created by getSDFInstanceStableLocale and serverDateFormatInstance;
     * they keep whatever pattern their last caller applied.
     */
    private var serverDateFormatStableLocale: SimpleDateFormat? = null
    private var serverDateFormat: SimpleDateFormat? = null

    private const val DAY_AND_MONTH_FORMAT = "dd MMM"
    private const val DAY_AND_MONTH_FULL_FORMAT = "dd MMMM"
    private const val DATE_MONTH_DAY_OF_WEEK_DAY = "dd MMM, EEEE"
    private const val MONTH_DAY_OF_WEEK_DAY = "MMMM dd, EEE"
    private const val DAY_OF_WEEK_DAY_MONTH = "EEEE, dd MMM"
    private const val DAY_OF_WEEK_DAY_MONTH_SHORT = "EEE, dd MMM "
    private const val MONTH_AND_DAY_YEAR_FORMAT = "MMM dd, yyyy"
    private const val DAY_SHORT_MONTH_YEAR_FORMAT = "dd MMM yyyy"
    private const val MONTH_AND_DAY_FORMAT = "MMM dd"
    private const val DAY_MONTH_DAY_OF_WEEK = "dd.MM EEEE"
    private const val AM_PM_FORMAT_MARKER = "a"
    private const val HOUR_MONTH_AND_DAY_YEAR_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm$LABEL_FOR_AM_PM_MARKER, MMM dd, yyyy"
    private const val HOUR_MONTH_AND_DAY_YEAR_FORMAT_FOR_EVENTS = "HH:mmaa \u00B7 MMM dd, yyyy"
    private const val HOUR_DAY_AND_MONTH_YEAR_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm$LABEL_FOR_AM_PM_MARKER \u00B7 dd MMM yyyy"
    private const val VIDEO_SPEED_TIME_FORMAT = "m:ss"
    private const val EXPIRATION_DATE_FORMAT = "yyyy-MM-dd"

    private const val DAY_FORMAT = "dd"
    private const val MONTH_FORMAT = "MMM"
    /**
     * Non-padded 12-hour letter. checkAmPmFormat uses it when isNeedDayOfMonthWithAmPm is set;
     * CLOCK_TIME_FORMAT_LITERAL also quotes it as a literal "h" suffix.
     */
    private const val H = "h"

    private const val RELEASE_DATE_SLASH_FORMAT = "dd/MM/yyyy"

    private const val CLOCK_TIME_FORMAT = "${LABEL_FOR_HOUR_PLACE}:mm$LABEL_FOR_AM_PM_MARKER"
    /**
     * After resolution in 12-hour mode this becomes "h'h' m'm' a", so the quoted h and m print as
     * letters after the hour and minute numbers.
     */
    private const val CLOCK_TIME_FORMAT_LITERAL = "${LABEL_FOR_HOUR_PLACE}'$H' m'm' $LABEL_FOR_AM_PM_MARKER"

    private const val DAY_OF_WEEK_FORMAT = "EEE"

    const val APPSFLYER_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"

    const val MOENGAGE_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss a"
    const val MOENGAGE_DATE_FORMAT_SHORT = "dd/MM/yyyy"
    const val MOENGAGE_DATE_FORMAT_AM_PM = "dd MM yyyy, HH:mm:ss a"


    /**
     * ONE_SECOND is a Long, so every constant derived from it and every Int multiplied by it is
     * computed as a Long.
     */
    const val ONE_SECOND: Long = 1000
    const val ONE_MINUTE = 60 * ONE_SECOND
    const val ONE_HOUR = 60 * ONE_MINUTE
    const val ONE_DAY = 24 * ONE_HOUR
    /**
     * A month is a fixed 30 days and a year is 12 of them, 360 days. DAYS_IN_YEAR (364) is a
     * separate figure that the year-count helpers divide by instead.
     */
    const val ONE_MONTH = 30L * ONE_DAY
    const val ONE_YEAR = 12 * ONE_MONTH
    const val DAYS_IN_YEAR = 364
    /**
     * Evaluated once when the object is initialised: 7, 14 and 14 days in millis.
     */
    val EPG_RANGE_AFTER: Long = ONE_DAY * 7
    val EPG_RANGE_BEFORE: Long = ONE_DAY * 14
    val CATHUP_RANGE: Long = ONE_DAY * 14


    /**
     * Truncates now to the start of the hour and goes back EPG_RANGE_BEFORE, which is fourteen
     * days, not 24 hours. At 15:42:10 local time this yields 15:00:00 fourteen days earlier,
     * printed in the default zone with a literal Z.
     */
    fun getCurrentTimeMinus24HInString(): String {
        return DateTimeFormat.forPattern(Z_DATE_FORMAT_FOR_EPG_REQ).print(
            DateTime().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).minus(EPG_RANGE_BEFORE).millis
        )
    }

    /**
     * Same truncation as the previous method, then forward by EPG_RANGE_AFTER (seven days).
     */
    fun getCurrentTimePlus24HInString(): String {
        return DateTimeFormat.forPattern(Z_DATE_FORMAT_FOR_EPG_REQ).print(
            DateTime().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).plus(EPG_RANGE_AFTER).millis
        )
    }

    /**
     * Takes local midnight today and subtracts daysAmount fixed 24-hour blocks, so the result is a
     * local midnight only when no offset change lies in between. For daysAmount 0 it is simply
     * today's midnight.
     */
    fun getStartOfCurrentDayTimeMinusDaysInString(daysAmount: Int): String {
        val resultDate = DateTime().withHourOfDay(0).withMinuteOfHour(0).
                                                withSecondOfMinute(0).withMillisOfSecond(0).minus(getDaysCountInMillis(daysAmount)).millis
        return DateTimeFormat.forPattern(Z_DATE_FORMAT_FOR_EPG_REQ).print(resultDate)
    }

    /**
     * Same calculation as getStartOfCurrentDayTimeMinusDaysInString, returned as epoch millis
     * instead of text.
     */
    fun getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(daysAmount: Int): Long {
        val resultDate = DateTime().withHourOfDay(0).withMinuteOfHour(0).
        withSecondOfMinute(0).withMillisOfSecond(0).minus(getDaysCountInMillis(daysAmount)).millis
        return resultDate
    }

    /**
     * Starts from today at 23:59:00 (seconds are set to 0, not 59) and adds daysAmount days as
     * fixed 24-hour blocks.
     */
    fun getEndOfCurrentDayTimePlusDaysInString(daysAmount: Int): String {
        val resultDate = DateTime().withHourOfDay(23).withMinuteOfHour(59).
        withSecondOfMinute(0).withMillisOfSecond(0).plus(getDaysCountInMillis(daysAmount)).millis
        return DateTimeFormat.forPattern(Z_DATE_FORMAT_FOR_EPG_REQ).print(resultDate)
    }

    /**
     * Millis form of getEndOfCurrentDayTimePlusDaysInString.
     */
    fun getEndOfCurrentDayTimePlusDaysInMillisWithOfset(daysAmount: Int): Long {
        val resultDate = DateTime().withHourOfDay(23).withMinuteOfHour(59).
        withSecondOfMinute(0).withMillisOfSecond(0).plus(getDaysCountInMillis(daysAmount)).millis
        return resultDate
    }

    /**
     * Sets millis-of-day to 86,399,999, which is 23:59:59.999 on the same local day as
     * catchupTime.
     */
    fun formatMillisToMillisOfEndDay(catchupTime: Long): Long {
        val resultDate = DateTime(catchupTime).withMillisOfDay(TimeUnit.DAYS.toMillis(1).toInt() - 1).millis
        return resultDate
    }

    fun formatMillisToMillisOfStartDay(catchupTime: Long): Long {
        // Local midnight of the day that holds catchupTime, in the Joda default zone.
        val resultDate = DateTime(catchupTime).withMillisOfDay(0).millis //00:00:00
        return resultDate
    }

    /**
     * intervalMillis is used as a number of days: with catchupTime at 14:00 and intervalMillis 2,
     * the result is local midnight two days before. Int times ONE_DAY is a Long, so large counts
     * do not wrap.
     */
    fun formDayForCatchupsInterval(intervalMillis: Int, catchupTime: Long): Long {
        val resultDate = DateTime(catchupTime - intervalMillis * ONE_DAY).withMillisOfDay(0).millis //00:00:00
        return resultDate
    }

    /**
     * Null input and any parse failure both give null. The text is read as local time, because the
     * Z is literal, and then getTimeZoneOffset is added on top.
     */
    fun programmeTimeFromString(timeFromServer: String?): Long? {
        if (timeFromServer == null) {
            return null
        }
        return try {
            val timeZoneOffset = getTimeZoneOffset()
            val dateWithoutTimeZone = DateTimeFormat.forPattern(Z_DATE_FORMAT).parseDateTime(timeFromServer)
            dateWithoutTimeZone.millis + timeZoneOffset
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Adds getTimeZoneOffset to the millis and prints them in the default zone with Z_DATE_FORMAT.
     * Any exception yields an empty string.
     */
    fun programmeTimeFromMillis(argTimeMillis: Long): String {
        return try {
            val dateTime = DateTime(argTimeMillis + getTimeZoneOffset())
            DateTimeFormat.forPattern(Z_DATE_FORMAT).print(dateTime)
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * The formatted text is passed through a String.format call with no arguments. Any exception,
     * including one from that call, is caught and yields an empty string.
     */
    fun formProgrammeTimeSimplyStartOrEnd(context: Context, startTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, format)
        try {
            return format.format(Date(startTime)).format()
        } catch (ex: Exception) {
            return ""
        }

    }

    /**
     * Uses one shared instance and one pattern for both ends, for example "9:00 PM - 10:30 PM"
     * shown as "09:00 PM - 10:30 PM".
     */
    fun formProgrammeTimeString(context: Context, startTime: Long, endTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, format)
        return PROGRAMME_TIME_PERIOD.format(format.format(Date(startTime)), format.format(Date(endTime)))
    }

    /**
     * SimpleDateFormat accepts a Number here and reads it as epoch millis, so no Date needs to be
     * created.
     */
    fun formProgrammeTimeStringForRecord(context: Context, startTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_EPG_DATE_FORMAT, format)
        return format.format(startTime)
    }
    /**
     * Order matters: formProgrammeTimeStringForRecord applies its own pattern to the same shared
     * instance, so CURR_PROGRAMME_DATE_FORMAT must be applied after that call returns and before
     * the end time is formatted.
     */
    fun formProgrammeTimeStringForRecordWithEndDate(context: Context, startTime: Long, endTime: Long): String {
        val format = serverDateFormatInstance
        val startTimeFormatted = formProgrammeTimeStringForRecord(context, startTime)
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, CURR_PROGRAMME_DATE_FORMAT, format)
        val endTimeFormatted = format.format(Date(endTime))
        return PROGRAMME_TIME_PERIOD.format(startTimeFormatted, endTimeFormatted)
    }

    /**
     * Reapplies a second pattern to the same instance between the two formats. The start shows
     * "dd.MM, " plus the time and the end shows only the time.
     */
    fun formProgrammeTimeStringWithStartDay(context: Context, startTime: Long, endTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT_WITH_DAY, format)
        val startTimeFormatted = format.format(Date(startTime))

        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, format)
        val endTimeFormatted = format.format(Date(endTime))

        return java.lang.String.format("%s - %s", startTimeFormatted, endTimeFormatted)
    }

    /**
     * Returns its argument unchanged.
     */
    fun resetTimeZoneOffset(millis: Long): Long {
        return millis
    }

    /**
     * Passes false for isNeedDayOfMonthWithAmPm, so 12-hour mode always uses zero-padded "hh"
     * here.
     */
    private fun applyPatternToDateFormatWith12HourFormatIfNeeded(context: Context, pattern: String, format: SimpleDateFormat) {
        val realPatternToUse = checkAmPmFormat(context, pattern, false)
        format.applyPattern(realPatternToUse)
    }

    /**
     * Created once with SimpleDateFormat(), whose locale and zone are fixed from the defaults at
     * that moment; later locale changes do not reach it. Every caller overwrites its pattern.
     */
    private val serverDateFormatInstance: SimpleDateFormat
        get() {
            if (serverDateFormat == null) {
                serverDateFormat = SimpleDateFormat()
            }
            return serverDateFormat!!
        }

    /**
     * Locale used to build serverDateFormatStableLocale; a different locale on a later call causes
     * a rebuild.
     */
    private var previousLocale: Locale? = null

    /**
     * Rebuilds the cached instance only on first use or when currentLoc differs from
     * previousLocale; a null locale falls back to Locale.US. The pattern is applied only when the
     * instance is built, so callers reapply their own pattern afterwards.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getSDFInstanceStableLocale(pattern: String = SIMPLE_TIME_FORMAT, currentLoc: Locale?): SimpleDateFormat {
        if (previousLocale == null) { previousLocale = currentLoc }
        if (serverDateFormatStableLocale == null || previousLocale != currentLoc) {
            serverDateFormatStableLocale = SimpleDateFormat(pattern, currentLoc ?: Locale.US)
            previousLocale = currentLoc
        }
        return serverDateFormatStableLocale!!
    }

    /**
     * Uses today's daylight state, not the state at the instant being converted. With rawOffset 1
     * h and dstSavings 1 h, the result is 1 h in winter and 2 h in summer. Zones that do not use
     * daylight time take the second branch, adding dstSavings to rawOffset.
     */
    private fun getTimeZoneOffset(): Int {
        return if (!TimeZone.getDefault().inDaylightTime(Date()) && TimeZone.getDefault().useDaylightTime()) {
            TimeZone.getDefault().rawOffset
        } else TimeZone.getDefault().rawOffset + TimeZone.getDefault().dstSavings
    }

    /**
     * Parses with the default locale in the given zone, UTC by default. A ParseException is thrown
     * to the caller, not caught.
     */
    @Throws(ParseException::class)
    fun String.toDate(
        dateFormat: String = ANNOUNCEMENT_SERVER_DATE_FORMAT,
        timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): Date? {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        simpleDateFormat.timeZone = timeZone
        return simpleDateFormat.parse(this)
    }

    /**
     * Formats with the default locale in the given zone, which defaults to the device zone.
     */
    fun Date.formatTo(dateFormat: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        simpleDateFormat.timeZone = timeZone
        return simpleDateFormat.format(this)
    }

    /**
     * The parser has no zone set, so it reads the text in the device default zone and the
     * formatter writes it in timeZone. With the default argument the output matches the input;
     * with another zone the clock shifts by the difference between the two zones.
     */
    fun String.fromDateToTimeZoneDate(
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val dateToReturnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        val dateToReturn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        dateToReturn.timeZone = timeZone
        return dateToReturn.format(dateToReturnFormat.parse(this))
    }

    @Throws(ParseException::class)
    fun String.fromDateToTimeZoneDateAMPM(timeZone: TimeZone = TimeZone.getDefault()): String {
        val dateToReturnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        val dateToReturn = SimpleDateFormat(MOENGAGE_DATE_FORMAT_AM_PM, Locale.getDefault())
        dateToReturn.timeZone = timeZone
        return dateToReturn.format(dateToReturnFormat.parse(this))
    }

    /**
     * Same parse as fromDateToTimeZoneDate, but keeps only the date in MOENGAGE_DATE_FORMAT_SHORT
     * form "dd/MM/yyyy" in timeZone.
     */
    fun String.fromDateToTimeZoneShortDate(
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val dateToReturnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        val dateToReturn = SimpleDateFormat(MOENGAGE_DATE_FORMAT_SHORT, Locale.getDefault())
        dateToReturn.timeZone = timeZone
        return dateToReturn.format(dateToReturnFormat.parse(this))
    }

    /**
     * Same parse, written out in APPSFLYER_DATE_FORMAT "dd/MM/yyyy HH:mm:ss" in timeZone.
     */
    fun String.fromDateForAppsFlyer(
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val dateToReturnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        val dateToReturn = SimpleDateFormat(APPSFLYER_DATE_FORMAT, Locale.getDefault())
        dateToReturn.timeZone = timeZone
        return dateToReturn.format(dateToReturnFormat.parse(this))
    }

    /**
     * Reads the text as local time, adding getTimeZoneOffset only when appliedTimeOffset is true.
     * A parse failure returns 0L, which callers cannot tell apart from the epoch itself.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseFromStringToZDataFormat(string: String, appliedTimeOffset: Boolean = false): Long {
        try {
            val timeZoneOffset = if (appliedTimeOffset) getTimeZoneOffset() else 0
            val date = DateTimeFormat.forPattern(Z_DATE_FORMAT).parseDateTime(string)
            return date.millis + timeZoneOffset
        } catch (ex: Exception) {
            return 0L
        }
    }

    /**
     * Maps the first three colon-separated parts to hours, minutes and seconds in that order and
     * ignores any further parts. "01:02:03" gives 3,723,000; "05:30" is read as 5 hours 30
     * minutes. If any part is not a number, the whole result stays 0.
     */
    fun getMillisFromVideoTimeString(time: String): Long {
        var totalDateTimeAfterZero = 0L
        try {
            var parsedMillis = 0L
            val splitTimeString = time.split(":")
            for ((i, value) in splitTimeString.withIndex()) {
                when (i) {
                    0 -> parsedMillis += TimeUnit.HOURS.toMillis(value.intern().toLong())
                    1 -> parsedMillis += TimeUnit.MINUTES.toMillis(value.intern().toLong())
                    2 -> parsedMillis += TimeUnit.SECONDS.toMillis(value.intern().toLong())
                }
            }
            totalDateTimeAfterZero = parsedMillis
        } catch (ignore: Exception) {
        }
        return totalDateTimeAfterZero
    }

    /**
     * Expects "HH:mm:ss". For "01:02:03" it builds "01H02m 03s", then strips leading zeros and
     * non-digits to give "1H02m 03s". "01:00:00" becomes "1H " because zero seconds, and then zero
     * minutes, are removed. "00:05:30" gives "5m 30s" and "00:00:00" gives an empty string.
     */
    private fun formServerVodLengthToDoganStyle(serverTimeVodLengthStylePref: String?, hourLabelRes: String = "H", minLabelRes: String = "m", secLabelRes: String = "s"): String {
        val betweenHours = serverTimeVodLengthStylePref?.replaceFirst(":", hourLabelRes)
        val doganString = if (betweenHours != null && betweenHours.contains(":")) {
            betweenHours.replaceFirst(":", "$minLabelRes ") + secLabelRes
        } else {
            betweenHours?.let { it + minLabelRes }
        }
        // Removes leading characters while they are '0' or not a digit, so any zero hour and its
        // label disappear together.
        var result = StringBuilder(doganString ?: "").apply {
            while (isNotEmpty() && (startsWith("0", ignoreCase = true) || !first().isDigit())) {
                delete(0, 1)
            }
        }.toString()
        // Zero minutes are dropped only when the seconds are also zero, so "1H00m 05s" keeps its
        // minutes.
        if (result.contains("00$secLabelRes")) {
            result = result.replace("00$secLabelRes", "", ignoreCase = true)
            if (result.contains("00$minLabelRes")) {
                result = result.replace("00$minLabelRes", "", ignoreCase = true)
            }
        }
        return result
    }

    /**
     * With onlyMinutesAndSeconds it delegates to the private three-part overload. Otherwise the
     * input is read as two parts: "02:30" gives "2H30m", "02:00" gives "2H" once "00m" is removed,
     * and "00:45" gives "45m".
     */
    fun formServerVodLengthToDoganStyle(
        serverTimeVodLengthStylePref: String?,
        hourTag: String = "H",
        minutesTag: String = "m",
        secondsTag: String = "s",
        onlyMinutesAndSeconds: Boolean
    ): String {
        if (onlyMinutesAndSeconds) {
            return formServerVodLengthToDoganStyle(
                serverTimeVodLengthStylePref,
                hourTag,
                minutesTag,
                secondsTag
            )
        }
        val betweenHours = serverTimeVodLengthStylePref?.replaceFirst(":", hourTag)
        val doganString = betweenHours?.let { it + minutesTag }
        return StringBuilder(doganString ?: "").apply {
            while (isNotEmpty() && (startsWith("0", ignoreCase = true) || !first().isDigit())) {
                delete(0, 1)
            }
        }.toString().replace("00$minutesTag", "", ignoreCase = true)
    }

    /**
     * The next three methods resolve the same NEW_TIME_FORMAT on the shared instance and differ
     * only in argument type; a Long is read as epoch millis.
     */
    fun formTimeClockViewDefaultString(context: Context, timeLong: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, format)
        return format.format(timeLong)
    }

    fun formTimeString(context: Context, timeLong: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, format)
        return format.format(timeLong)
    }

    /**
     * Uses a separate cached instance bound to the first locale of the current configuration, so
     * the output follows locale changes that the shared instance would miss.
     */
    fun formTimeStringStableLocale(context: Context, timeLong: Long): String {
        val simpleDateFormat = getSDFInstanceStableLocale(currentLoc = ConfigurationCompat.getLocales(context.resources.configuration)[0])
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, simpleDateFormat)
        return simpleDateFormat.format(timeLong)
    }

    fun formCurrentTimeClockViewDefaultString(context: Context, date: Date): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, format)
        return format.format(date)
    }

    /**
     * NEW_DATE_FORMAT has no placeholders and passes through checkAmPmFormat unchanged, giving for
     * example "Tue,05 March".
     */
    fun formCurrentDateClockViewDefaultString(context: Context, date: Date): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_DATE_FORMAT, format)
        return format.format(date)
    }

    /**
     * DAY_MONTH_DAY_OF_WEEK_FORMAT has no placeholders, so the 12/24-hour check has no effect on
     * the output.
     */
    fun formPlayedNpvrDateString(context: Context, startTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_MONTH_DAY_OF_WEEK_FORMAT, format)
        val startTimeFormatted = format.format(Date(startTime))

        return startTimeFormatted
    }

    /**
     * Applies the fixed 12-hour SIMPLE_TIME_FORMAT directly, ignoring the user's time setting.
     */
    fun formSimpleTime(startTime: Long): String {
        val format = serverDateFormatInstance
        val pattern = SIMPLE_TIME_FORMAT
        format.applyPattern(pattern)
        val startTimeFormatted = format.format(Date(startTime))
        return startTimeFormatted
    }

    fun formEpgHeaderDateString(context: Context, startTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_AND_MONTH_FORMAT, format)
        return format.format(startTime)
    }

    fun formEpgHeaderDateStringFullMonth(context: Context, startTime: Long): String {
        val format = serverDateFormatInstance
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_AND_MONTH_FULL_FORMAT, format)
        return format.format(startTime)
    }

    /**
     * Uses a 12-hour "yyyy.MM.dd hh:mm aa" pattern, in contrast to the 24-hour analytic form
     * below.
     */
    fun formSimpleDate(millis: Long): String {
        val format = serverDateFormatInstance
        format.applyPattern(SIMPLE_DATE_TIME_FORMAT)
        return format.format(millis)
    }

    fun formSimpleDateForAnalytic(millis: Long): String {
        val format = serverDateFormatInstance
        format.applyPattern(SIMPLE_DATE_TIME_FORMAT_ANALYTIC)
        return format.format(millis)
    }

    fun formVideoTimeString(millis: Long, isNeedSkipMinusSign: Boolean = false, isNeedHourCheck: Boolean = true): String {
        val offset = getTimeZoneOffset()
        // Printing in UTC shows the duration as clock time. For
        // example, 3,723,000 ms gives "01:02:03". Because HH is hour of day, 24 hours or more wrap
        // around. "mm:ss" is used under an hour unless isNeedSkipMinusSign is set.
        val date = DateTime(millis, DateTimeZone.UTC)
        // toHours is 0 below one hour, so 90,000 ms prints "01:30". isNeedSkipMinusSign forces the
        // full form "00:01:30", and isNeedHourCheck false switches the full form to "HH:mm".
        val proposedPattern =
            if (TimeUnit.MILLISECONDS.toHours(millis) <= 0 && !isNeedSkipMinusSign) {
                VIDEO_LENGTH_TIME_MIN_FORMAT
            } else {
                if (isNeedHourCheck)
                    VIDEO_LENGTH_TIME_FULL_FORMAT
                else
                    VIDEO_LENGTH_TIME_FULL_FORMAT_WITHOUT_SECONDS
            }

        return DateTimeFormat.forPattern(proposedPattern).print(date)
    }

    /**
     * Prints in the device default zone, so the digits are the local wall-clock time of that
     * instant, not a pure duration. isNeedSkipMinusSign is passed to checkAmPmFormat as
     * isNeedDayOfMonthInsteadOff, which forces "HH" and drops the marker.
     */
    fun formVideoTimeStringWithoutOffsetHandling(context: Context, millis: Long, isNeedSkipMinusSign: Boolean = false): String {
        val offset = getTimeZoneOffset()
        val date = DateTime(millis)
        val proposedPattern = if (TimeUnit.MILLISECONDS.toHours(millis) > 0) { VIDEO_TV_LENGTH_TIME_FULL_FORMAT } else { VIDEO_LENGTH_TIME_MIN_FORMAT }
        val pattern = checkAmPmFormat(context, proposedPattern, false, isNeedSkipMinusSign)
        return DateTimeFormat.forPattern(pattern).print(date)
    }

    fun formVideoTimeStringByDuration(
            millis: Long,
            need24Format: Boolean = true,
            divider: String,
            needDayCheck: Boolean,
            needSecondsCheck: Boolean,
            needBorderChar: Boolean,
            needFullMinSecTime: Boolean = false
    ): String {
        // The absolute value is taken first, so a negative input is shown as the same duration
        // with no sign.
        val durationToMillis = millis.absoluteValue.toDuration(DurationUnit.MILLISECONDS)

        return durationToMillis.toComponents { wholeHours, minutes, seconds, _ ->
            var hours: Long = wholeHours
            // Whole hours above 100 are set to 0, after which the branches below treat the value
            // as if it had no hour part.
            if (hours > 100) {
                hours = 0
            }

            var dayBorderChar = ""
            var hourBorderChar = ""
            var secondsBorderChar = ""
            var daySign = ""

            // With needDayCheck, the hour, minute and second fields get "h", "m" and "s" suffixes;
            // despite their names, dayBorderChar follows hours and hourBorderChar follows minutes.
            if (needDayCheck) {
                dayBorderChar = "h"
                hourBorderChar = "m"
                secondsBorderChar = "s"
            }

            // "02" zero-pads the first field of every branch to two digits; without it the first
            // field is unpadded.
            if (needSecondsCheck) {
                daySign = "02"
            }

            // Border mode always prints hours, even when they are 0. For 3,723,000 ms with divider
            // " " and needDayCheck set it gives "1h 02m 03s", or "1h 02m" when need24Format is
            // false.
            if (needBorderChar) {
                if (need24Format) {
                    "%${daySign}d$dayBorderChar$divider%02d$hourBorderChar$divider%02d$secondsBorderChar".format(hours, minutes, seconds)
                } else {
                    "%${daySign}d$dayBorderChar$divider%02d$hourBorderChar".format(hours, minutes)
                }
            } else if (need24Format) {
                // For 3,723,000 ms with divider ":" this prints "1:02:03". With no hours and no
                // minutes it prints only the seconds, for example "7", unless needFullMinSecTime
                // asks for "0:07".
                if (hours != 0L) {
                    "%${daySign}d$dayBorderChar$divider%02d$hourBorderChar$divider%02d$secondsBorderChar".format(hours, minutes, seconds)
                } else if (minutes == 0 && !needFullMinSecTime) {
                    "%${daySign}d$secondsBorderChar".format(seconds)
                } else {
                    "%${daySign}d$hourBorderChar$divider%02d$secondsBorderChar".format(minutes, seconds)
                }
            } else if (hours != 0L) {
                // Without need24Format the seconds are dropped: 1 h 0 min prints "1" and 1 h 30
                // min prints "1:30". Under an hour only the minutes are printed.
                if (minutes != 0) {
                    "%${daySign}d$dayBorderChar$divider%02d$hourBorderChar".format(hours, minutes)
                } else {
                    "%${daySign}d$dayBorderChar".format(hours)
                }
            } else {
                "%${daySign}d$hourBorderChar".format(minutes)
            }
        }
    }

    /**
     * Builds a localized "time left" text from the hours and minutes of [millis].
     */
    fun formLeftTimeWithHoursMinuteFormat(
        context: Context,
        millis: Long,
        minutesPluralRes: Int,
        hoursPluralRes: Int,
        leftTimeFormatRes: Int
    ): String {
        // The absolute value is taken and seconds are ignored, so 5,400,000 ms yields hours 1 and
        // minutes 30.
        val durationToMillis = millis.absoluteValue.toDuration(DurationUnit.MILLISECONDS)

        return durationToMillis.toComponents { hours, minutes, _, _ ->
            if (hours == 0L) {
                // With no whole hours, only the minute count and its plural word are passed into
                // leftTimeFormatRes.
                val minutesText = "$minutes " + I18nEngineProvider.i18nEngine
                    .translateById(context.resources, minutesPluralRes, minutes, minutes.toString())
                I18nEngineProvider.i18nEngine.translateById(context.resources, leftTimeFormatRes, minutesText)
            } else {
                // The hour count is narrowed to Int for the plural lookup; the hour and minute
                // phrases are joined by a space before being placed into leftTimeFormatRes.
                val hoursText = "$hours " + I18nEngineProvider.i18nEngine
                    .translateById(context.resources, hoursPluralRes, hours.toInt(), hours.toString())
                val fullText = "$hoursText $minutes " + I18nEngineProvider.i18nEngine
                    .translateById(context.resources, minutesPluralRes, minutes, minutes.toString())
                I18nEngineProvider.i18nEngine.translateById(context.resources, leftTimeFormatRes, fullText)
            }
        }
    }

    /**
     * Whole hours, then leftover minutes; seconds are dropped. 5,400,000 ms gives "1h 30m" with
     * markers "h" and "m", 7,200,000 gives "2h " with a trailing space, and under a minute gives
     * "".
     */
    fun getHoursMinuteFromMillis(millis: Long, hourMarker: String, minuteMarker: String): String {
        var formatMillis = ""
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minFromMillis = hours * 60 * 60 * 1000
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis - minFromMillis)

        if (hours != 0L) {
            formatMillis += "$hours$hourMarker "
        }
        if (minutes != 0L) {
            formatMillis += "$minutes$minuteMarker"
        }
        return formatMillis
    }

    /**
     * Whole days are truncated, so anything under 24 hours prints "0 " plus the localized word.
     * localize receives the same count it prefixes, and its result is lowercased.
     */
    fun getDaysAmountFromMillis(millis: Long, localize: (amount: Int) -> String): String {
        val daysFromMillis = TimeUnit.MILLISECONDS.toDays(millis)
        return buildString {
            append("${daysFromMillis.toInt()}")
            append(" ")
            append(localize(daysFromMillis.toInt()).lowercase())
        }
    }

    /**
     * Hours left after removing whole days: 90,000,000 ms (25 hours) gives 1.
     */
    fun getHoursAmountFromMillis(millis: Long, localize: (amount: Int) -> String): String {
        val millisFormHours = TimeUnit.MILLISECONDS.toHours(millis - (TimeUnit.MILLISECONDS.toDays(millis) * 24 * 60 * 60 * 1000))
        return buildString {
            append("${millisFormHours.toInt()}")
            append(" ")
            append(localize(millisFormHours.toInt()).lowercase())
        }
    }

    /**
     * Total minutes, not the remainder after hours: 5,400,000 ms gives 90.
     */
    fun getMinutesAmountFromMillis(millis: Long, localize: (amount: Int) -> String): String {
        val millisFormHours = TimeUnit.MILLISECONDS.toMinutes(millis)
        return buildString {
            append("${millisFormHours.toInt()}")
            append(" ")
            append(localize(millisFormHours.toInt()).lowercase())
        }
    }

    /**
     * Months are whole days divided by 30. Unlike the sibling helpers, no number is prepended, so
     * any count must come from localize's own text.
     */
    fun getMonthAmountFromMillis(millis: Long, localize: (amount: Int) -> String): String {
        val millisFormHours = (TimeUnit.MILLISECONDS.toDays(millis) / 30)
        return buildString {
            append(localize(millisFormHours.toInt()).lowercase())
        }
    }

    /**
     * Years divide days by DAYS_IN_YEAR (364) and months divide the remaining days by 30. 400 days
     * gives 1 year and 36 / 30 = 1 month; both parts are always printed, even when 0.
     */
    fun getYearsMouthsFromMillis(millis: Long, yearsMarker: String, monthMarker: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val years = days / DAYS_IN_YEAR
        val mouths = (days - (DAYS_IN_YEAR * years)) / 30
        var formatMillis = ""

        formatMillis += "$years$yearsMarker "
        formatMillis += "$mouths$monthMarker"

        return formatMillis
    }

    /**
     * 45 days gives 1 month and 15 days, for example "1m 15d"; both parts are always printed.
     */
    fun getMouthsDaysFromMillis(millis: Long, dayMarker: String, monthMarker: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val mouths = days / 30
        var formatMillis = ""

        formatMillis += "$mouths$monthMarker "
        formatMillis += "${days - mouths * 30}$dayMarker"

        return formatMillis
    }

    /**
     * Divides whole days by 364 and truncates, so 363 days gives 0.
     */
    fun getYearsAmountFromMillis(millis: Long, localize: (amount: Int) -> String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis) / DAYS_IN_YEAR
        return buildString {
            append("${days.toInt()}")
            append(" ")
            append(localize(days.toInt()).lowercase())
        }
    }

    /**
     * Returns "" under one full day; otherwise the count, the marker and a trailing space.
     */
    fun getDaysFromMillis(millis: Long, dayMarker: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        var formatMillis = ""

        if (days != 0L) {
            formatMillis += "$days$dayMarker "
        }

        return formatMillis
    }

    /**
     * Total whole minutes with no upper split into hours.
     */
    fun getMinutesFromMillis(millis: Long, minuteMarker: String): String {
        return "${TimeUnit.MILLISECONDS.toMinutes(millis)}$minuteMarker"
    }

    /**
     * Hours left within the last partial day; 0 gives "" rather than "0" plus the marker.
     */
    fun getHoursFromMillis(millis: Long, hourMarker: String): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis - (TimeUnit.MILLISECONDS.toDays(millis) * 24 * 60 * 60 * 1000))
        return if (hours == 0L) {
            ""
        } else {
            "$hours$hourMarker"
        }
    }

    /**
     * Each zero part is left out: 1 day 0 hours gives "1d " and 0 days 5 hours gives "5h".
     */
    fun getDayHoursFromMillis(millis: Long, dayMarker: String, hourMarker: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis - (TimeUnit.MILLISECONDS.toDays(millis) * 24 * 60 * 60 * 1000))
        var formatMillis = ""

        if (days != 0L) {
            formatMillis += "$days$dayMarker "
        }
        if (hours != 0L) {
            formatMillis += "$hours$hourMarker"
        }
        return formatMillis
    }

    /**
     * Now plus the given hours, printed in the default zone with a literal Z. Int times ONE_HOUR
     * is a Long, so large hour counts do not wrap.
     */
    fun getTimeInStringWithAdditionalHours(hours: Int): String {
        return DateTimeFormat.forPattern(Z_DATE_FORMAT).print(System.currentTimeMillis() + hours * ONE_HOUR)
    }

    fun formatMillisToSeconds(millis: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(millis)
    }

    /**
     * Int times the Long ONE_SECOND widens to Long before multiplying, so the result does not wrap
     * at Int range.
     */
    fun formatSecondsToMillis(seconds: Int): Long {
        return (seconds * ONE_SECOND)
    }

    /**
     * Seconds appear only when there are no hours and no minutes. 5,400,000 ms gives "PT1H30M",
     * 45,000 gives "PT45S", and 3,630,000 gives "PT1H" because the 30 seconds are dropped.
     */
    fun formatMillisToIsoFormatPT(millis: Long): String {
        var formatMillis = "PT"
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis - (hours * 60 * 60 * 1000))

        if (hours != 0L) {
            formatMillis += "${hours}H"
        }

        if (minutes != 0L) {
            formatMillis += "${minutes}M"
        }

        if (minutes == 0L && hours == 0L) {
            formatMillis += "${TimeUnit.MILLISECONDS.toSeconds(millis)}S"
        }

        return formatMillis.trim()
    }

    /**
     * Int times the Long ONE_DAY is computed as a Long.
     */
    private fun getDaysCountInMillis(daysAmount: Int): Long {
        return (daysAmount * ONE_DAY)
    }

    /**
     * Months as days divided by 30, followed by the marker and a trailing space.
     */
    fun getMonthFromMillis(millis: Long, monthMarker: String): String {
        val mouths = TimeUnit.MILLISECONDS.toDays(millis) / 30
        return "$mouths$monthMarker "
    }

    /**
     * Midnight in the device zone of the local day that holds millis, as epoch millis.
     */
    fun getDatePart(millis: Long): Long {
        val localDate: LocalDate = LocalDate(millis, DateTimeZone.forTimeZone(TimeZone.getDefault()))
        return localDate.toDate().time
    }

    /**
     * Rounds down to an even hour of the local day: 15:40 gives 14:00 and 16:10 gives 16:00. The
     * rebuilt DateTime uses the Joda default zone.
     */
    fun getDateEpgStartPart(millis: Long): Long {
        val localDateTime: DateTime = DateTime(millis, DateTimeZone.forTimeZone(TimeZone.getDefault()))
        val hourOfDay = if ((localDateTime.hourOfDay % 2) == 0) {
            localDateTime.hourOfDay
        } else {
            localDateTime.hourOfDay - 1
        }
        return DateTime(
            localDateTime.year, localDateTime.monthOfYear,
            localDateTime.dayOfMonth, hourOfDay, 0
        ).millis
    }

    /**
     * Subtracts the same offset that programmeTimeFromString and parseFromStringToZDataFormat add,
     * so the result can be compared with values produced by those methods.
     */
    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis() - getTimeZoneOffset()
    }

    /**
     * True when both instants share the same local midnight in the Joda default zone.
     */
    fun isToday(localTime: Long): Boolean {
        val currTimeDate: DateTime = DateTime()
        val localTimeDate: DateTime = DateTime(localTime)
        val currTimeDateStartDayMillis = currTimeDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).
                                                                withMillisOfSecond(0).millis

        val localTimeDateStartDayMillis = localTimeDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).
                                                                    withMillisOfSecond(0).millis
        return localTimeDateStartDayMillis == currTimeDateStartDayMillis
    }

    /**
     * Tomorrow is now plus a fixed 24 hours, truncated to local midnight and compared with the
     * midnight of localTime.
     */
    fun isTomorrow(localTime: Long): Boolean {
        val localTimeDate: DateTime = DateTime(localTime)
        val tomorrowDate: DateTime = DateTime(System.currentTimeMillis() + ONE_DAY)

        val localTimeDateStartDayMillis = localTimeDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).
                                                                    withMillisOfSecond(0).millis
        val tomorrowDateStartDayMillis = tomorrowDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).
                                                                     withMillisOfSecond(0).millis

        return tomorrowDateStartDayMillis == localTimeDateStartDayMillis
    }

    /**
     * Built by hand from the absolute value. 3,723,000 ms gives "1: 02 : 03"; under an hour the
     * hour part is omitted. With isNeedSkipMinusSign the colon and seconds are left out and the
     * minutes are followed by two spaces.
     */
    fun formVideoTimeStringNOTJoda(millis: Long, isNeedSkipMinusSign: Boolean = false): String {
        val fullMillis = abs(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(fullMillis)
        val afterHours = fullMillis - hours * 60 * 60 * 1000
        val minutes = TimeUnit.MILLISECONDS.toMinutes(afterHours)
        val afterMinutes = afterHours - minutes * 60 * 1000
        val seconds = TimeUnit.MILLISECONDS.toSeconds(afterMinutes)
        var formatMillis = if (hours != 0L) {
            "$hours: "
        } else {
            ""
        }
        if (minutes < 10) {
            formatMillis += "0"
        }
        formatMillis += "$minutes ${if (isNeedSkipMinusSign) "" else ":"} "
        if (!isNeedSkipMinusSign) {
            if (seconds < 10) {
                formatMillis += "0"
            }
            formatMillis += "$seconds"
        }
        return formatMillis
    }

    /**
     * Shifts the date back one day and asks Android's DateUtils whether that falls today.
     */
    fun isTomorrow(d: Date): Boolean {
        return DateUtils.isToday(d.time - ONE_DAY)
    }

    /**
     * Shifts the date forward one day and asks DateUtils whether that falls today.
     */
    fun isYesterday(d: Date): Boolean {
        return DateUtils.isToday(d.time + ONE_DAY)
    }

    /**
     * Short weekday name in the Joda default zone and locale.
     */
    fun formatMillisToDayofWeek(millis: Long): String {
        val date = DateTime(millis)
        return date.toString(DateTimeFormat.forPattern(DAY_OF_WEEK_FORMAT))
    }

    /**
     * Today wins over tomorrow and yesterday. isNeedAddYear adds no year; it puts the label first
     * ("<today>, 05 Mar") and picks the "EEEE, dd MMM" pattern for other days, while false puts
     * the label last and uses "dd MMM, EEEE".
     */
    fun formatMillisToDayOfWeekDayMonth(timeMillis: Long, isNeedAddYear: Boolean, today: String, yesterday: String, tomorrow: String): String {
        val date = DateTime(timeMillis).toString(DateTimeFormat.forPattern(DAY_AND_MONTH_FORMAT))
        var dateWithDayOfWeek = DateTime(timeMillis).toString(DateTimeFormat.forPattern(DAY_OF_WEEK_DAY_MONTH))
        var dateWithMonth = DateTime(timeMillis).toString(DateTimeFormat.forPattern(DATE_MONTH_DAY_OF_WEEK_DAY))

        when {
            DateUtils.isToday(timeMillis) -> {
                dateWithDayOfWeek = if (isNeedAddYear) {
                    "$today, $date"
                } else {
                    "$date, $today"
                }
                dateWithMonth = dateWithDayOfWeek
            }
            isTomorrow(Date(timeMillis)) -> {
                dateWithDayOfWeek = if (isNeedAddYear) {
                    "$tomorrow, $date"
                } else {
                    "$date, $tomorrow"
                }

                dateWithMonth = dateWithDayOfWeek
            }
            isYesterday(Date(timeMillis)) -> {
                dateWithDayOfWeek = if (isNeedAddYear) {
                    "$yesterday, $date"
                } else {
                    "$date, $yesterday"
                }

                dateWithMonth = dateWithDayOfWeek
            }
        }
        return if (isNeedAddYear) dateWithDayOfWeek else dateWithMonth
    }

    /**
     * Today gives "<today>, 05 Mar"; any other day gives "EEE, dd MMM " with a trailing space.
     */
    fun formatMillisToDayOfWeekDayMonthSimple(timeMillis: Long, today: String): String {
        return (if (DateUtils.isToday(timeMillis)) {
            val date = DateTime(timeMillis).toString(DateTimeFormat.forPattern(DAY_AND_MONTH_FORMAT))
            "$today, $date"
        } else {
            DateTime(timeMillis).toString(DateTimeFormat.forPattern(DAY_OF_WEEK_DAY_MONTH_SHORT))
        })
    }

    fun formatMillisToMonth(timeMillis: Long): String {
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(MONTH_FORMAT))
    }

    fun formatMillisToDayNumber(timeMillis: Long): String {
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(DAY_FORMAT))
    }

    /**
     * Prints "MMM dd, yyyy", the same pattern as formatMillisToMonthDayYear, with no weekday.
     */
    fun formatMillisToMonthDayOfWeekDay(timeMillis: Long): String {
        val dateWithDayOfWeek = DateTime(timeMillis)
        return dateWithDayOfWeek.toString(DateTimeFormat.forPattern(MONTH_AND_DAY_YEAR_FORMAT))
    }

    /**
     * Prints "MMM dd", month first, despite the method name.
     */
    fun formatMillisToDayMonth(timeMillis: Long): String {
        val dateWithDayOfWeek = DateTime(timeMillis)
        return dateWithDayOfWeek.toString(DateTimeFormat.forPattern(MONTH_AND_DAY_FORMAT))
    }

    fun formatMillisToDayMonthDayOfWeek(timeMillis: Long): String {
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(DAY_MONTH_DAY_OF_WEEK))
    }

    fun formatMillisToDayShortMonthYear(timeMillis: Long): String {
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(DAY_SHORT_MONTH_YEAR_FORMAT))
    }

    /**
     * Passes true so 12-hour mode uses "h": the pattern becomes "h:mma, MMM dd, yyyy", giving
     * "9:05PM, …", or "HH:mm, MMM dd, yyyy" in 24-hour mode.
     */
    fun formatMillisToHourMonthDayYear(timeMillis: Long, context: Context): String {
        val format = checkAmPmFormat(context, HOUR_MONTH_AND_DAY_YEAR_FORMAT, true)
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(format))
    }

    fun formatMillisToMonthDayYear(timeMillis: Long): String {
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(MONTH_AND_DAY_YEAR_FORMAT))
    }

    /**
     * Resolves the clock part, then appends " · dd MMM yyyy" outside checkAmPmFormat.
     */
    fun formatMillisToHourDayMonthYear(timeMillis: Long, context: Context): String {
        val format = checkAmPmFormat(context, CLOCK_TIME_FORMAT, true).trim() + " \u00B7 dd MMM yyyy"
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(format))
    }

    /**
     * Gives "9:05PM" in 12-hour mode or "21:05" in 24-hour mode.
     */
    fun formatMillisToClockTime(timeMillis: Long, context: Context): String {
        val format = checkAmPmFormat(context, CLOCK_TIME_FORMAT, true)
            .trim()
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(format))
    }

    /**
     * HOUR_MONTH_AND_DAY_YEAR_FORMAT_FOR_EVENTS has no placeholders, so the hour is always 24-hour
     * "HH" with the "aa" marker, whatever the user setting.
     */
    fun formatMillisToAmPmTimeDateFormat(timeMillis: Long, context: Context): String {
        val format = checkAmPmFormat(context, HOUR_MONTH_AND_DAY_YEAR_FORMAT_FOR_EVENTS, true)
        val date = DateTime(timeMillis)
        return date.toString(DateTimeFormat.forPattern(format))
    }

    /**
     * 24-hour mode, or isNeedDayOfMonthInsteadOff, turns the marker into "" and the hour into
     * "HH". Otherwise the marker becomes "a" and the hour "h" or "hh" depending on
     * isNeedDayOfMonthWithAmPm. is24TimeFormat is evaluated separately for each replacement.
     */
    private fun checkAmPmFormat(context: Context, argPattern: String, isNeedDayOfMonthWithAmPm: Boolean, isNeedDayOfMonthInsteadOff: Boolean = false): String {
        val pattern = argPattern.replace(
                LABEL_FOR_AM_PM_MARKER,
                if (is24TimeFormat(context) || isNeedDayOfMonthInsteadOff) "" else AM_PM_FORMAT_MARKER
            ).replace(LABEL_FOR_HOUR_PLACE, if (is24TimeFormat(context) || isNeedDayOfMonthInsteadOff) HOUR_IN_DAY_FORMAT else (if (isNeedDayOfMonthWithAmPm) H else HOUR_IN_AM_PM_FORMAT))
        return pattern
    }

    /**
     * Uses SimpleDateFormat with the default locale and device zone, MOENGAGE_DATE_FORMAT by
     * default.
     */
    fun Long.convertLongToTime(dateFormat: String = MOENGAGE_DATE_FORMAT): String {
        val date = Date(this)
        val format = SimpleDateFormat(dateFormat)
        return format.format(date)
    }


    /**
     * The output shape depends on the API level: on API 26 and above it is "yyyy-MM-dd'T'HH:mm",
     * and below that it is the date-only "dd/MM/yyyy".
     */
    fun getCurrentTimeShort(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentTime = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern(Z_DATE_FORMAT_SHORT)
            currentTime.format(formatter)
        } else {
            val calendar = Calendar.getInstance()
            val time = calendar.time
            val sdf = SimpleDateFormat(MOENGAGE_DATE_FORMAT_SHORT, Locale.getDefault())
            sdf.format(time)
        }
    }

    /**
     * Both branches use MOENGAGE_DATE_FORMAT on local time: java.time on API 26 and above,
     * Calendar with SimpleDateFormat below.
     */
    fun getCurrentTime(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentTime = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern(MOENGAGE_DATE_FORMAT)
            currentTime.format(formatter)
        } else {
            val calendar = Calendar.getInstance()
            val time = calendar.time
            val sdf = SimpleDateFormat(MOENGAGE_DATE_FORMAT, Locale.getDefault())
            sdf.format(time)
        }
    }

    /**
     * Null gives an empty string; otherwise "dd/MM/yyyy" in the Joda default zone.
     */
    fun Long?.getReleaseTime(): String {
        var dateString = ""
        if (this != null) {
            dateString = DateTime(this).toString(DateTimeFormat.forPattern(RELEASE_DATE_SLASH_FORMAT))
        }
        return dateString
    }

    /**
     * Only the text before the first "T" is parsed as "yyyy-MM-dd" and printed as "dd MMM yyyy "
     * with a trailing space. Empty text or text without "T" returns "". Once past that check, an
     * IllegalArgumentException is logged to Crashlytics and returns "'", and any other Throwable
     * also ends with "'".
     */
    fun getExpirationTime(expirationTime: String): String {
        var result = ""
        if (expirationTime.isNotEmpty() && expirationTime.contains("T")) {
            result = "'"
            try {
                val dateForParseTime = expirationTime.substring(0, expirationTime.indexOf("T"))
                val createdDate = DateTimeFormat.forPattern(EXPIRATION_DATE_FORMAT).parseDateTime(dateForParseTime).millis
                val time = DateTime(createdDate).toString(DateTimeFormat.forPattern(PROGRAMME_DATE_FORMAT))
                return time
            } catch (exception: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().log("Expiration time invalid format $expirationTime")
                return result
            } catch (ex: Throwable) {
            }
        }
        return result
    }

    /**
     * Reads an Int from the "Shared_Pref" file; a missing key reads as 0 and is matched like any
     * stored value. The value equal to DEFAULT's ordinal follows the system 12/24-hour setting,
     * DATE_FORMAT_12's ordinal gives false, and any other value gives true.
     */
    public fun is24TimeFormat(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        val positionPref = "PREFS_SETTINGS_DEFAULT_TIME_FORMAT"
        val searchPosition = sharedPref.getInt(positionPref, 0)
        return when {
            searchPosition == TimeFormatState.DEFAULT.ordinal -> {
                android.text.format.DateFormat.is24HourFormat(context)
            }
            searchPosition == TimeFormatState.DATE_FORMAT_12.ordinal -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
