package com.tordanor.android.base_ui.compose.common

import android.app.Activity
import androidx.annotation.PluralsRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/**
 * A live event's countdown: the days, hours, minutes and seconds left until it starts (two digits
 * each), whether it has started, and whether it has ended.
 */
data class CounterValues(
    val days: String,
    val hours: String,
    val minutes: String,
    val seconds: String,
    val isStarted: Boolean,
    val isEnded: Boolean,
)

/**
 * The countdown to startTime now; both times are the server's Z-format times, read with the
 * device's time offset as the event cards read them.
 */
fun formCounterValue(startTime: String, endTime: String): CounterValues {
    val now = System.currentTimeMillis()
    val start = DateFormatUtils.parseFromStringToZDataFormat(startTime, appliedTimeOffset = true)
    val end = DateFormatUtils.parseFromStringToZDataFormat(endTime, appliedTimeOffset = true)
    val left = (start - now).coerceAtLeast(0L) / 1000
    return CounterValues(
        days = "%02d".format(left / 86_400),
        hours = "%02d".format(left / 3_600 % 24),
        minutes = "%02d".format(left / 60 % 60),
        seconds = "%02d".format(left % 60),
        isStarted = now >= start,
        isEnded = now >= end,
    )
}

/**
 * Measures viewToMeasure without constraints and lays out content with the width it took.
 */
@Composable
fun MeasureUnconstrainedViewWidth(viewToMeasure: @Composable () -> Unit, content: @Composable (Dp) -> Unit) {
    SubcomposeLayout { constraints ->
        val measuredWidth = subcompose("viewToMeasure", viewToMeasure)
            .maxOfOrNull { it.measure(Constraints()).width } ?: 0
        val placeables = subcompose("content") { content(measuredWidth.toDp()) }.map { it.measure(constraints) }
        val width = placeables.maxOfOrNull { it.width } ?: 0
        val height = placeables.maxOfOrNull { it.height } ?: 0
        layout(width, height) { placeables.forEach { it.place(0, 0) } }
    }
}

/**
 * The countdown's digits: a light title, 40 dp unless fontSize says otherwise.
 */
@Composable
fun OttTextTitle1Light(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
) {
    val size = if (fontSize == TextUnit.Unspecified) with(LocalDensity.current) { appDimens.value40dp.toSp() } else fontSize
    Text(
        text = text,
        modifier = modifier,
        color = color,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
        style = TextStyle(fontSize = size, lineHeight = size * 1.1f, fontWeight = FontWeight.Light, fontFamily = ProductSans),
    )
}

/**
 * Plural unit names in the current language, in their general (many) form.
 */
class PluralsHelperImp(private val activity: Activity) {
    fun getPluralsString(@PluralsRes id: Int): String =
        I18nEngineProvider.i18nEngine.translateById(activity.resources, id, PLURAL_MANY)

    private companion object {
        const val PLURAL_MANY = 5
    }
}
