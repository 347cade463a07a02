/*
 * Parses a server timestamp into epoch milliseconds and formats it back unchanged, checks that
 * unparseable text gives 0, and checks that the start-of-day value drops the time of day.
 */
package com.tordanor.android.base_core

import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateFormatUtilsTest {
    @Test
    fun serverTimeTextAndMillisConvertBothWays() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        DateTimeZone.setDefault(DateTimeZone.UTC)

        val millis = DateFormatUtils.parseFromStringToZDataFormat("2024-03-05T10:20:30Z")
        assertEquals(1709634030000L, millis)
        assertEquals("2024-03-05T10:20:30Z", DateFormatUtils.programmeTimeFromMillis(millis))
        assertEquals(0L, DateFormatUtils.parseFromStringToZDataFormat("yesterday"))
        // The day start is 37,230,000 ms earlier than millis, which is the 10 h 20 min 30 s of the
        // parsed time.
        assertEquals(1709596800000L, DateFormatUtils.formatMillisToMillisOfStartDay(millis))
    }
}
