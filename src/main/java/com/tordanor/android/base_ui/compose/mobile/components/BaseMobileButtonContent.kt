/*
 * Draws the inside of a mobile button in the caller's row: a background that depends on whether
 * the button is enabled, an optional icon loaded asynchronously, and an optional bold label. All
 * styling is fixed at construction. Only enabled and buttonsSize are state holders read during
 * composition, so a change to either one recomposes the tile. When useMaxWidth is false, the
 * tile's width comes from the pixel width stored in buttonsSize rather than from the layout.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.coil.loader
import coil.compose.rememberAsyncImagePainter
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

class BaseMobileButtonContent(
    private val context: Context,
    private val icRes: Int?,
    private val icSize: Size?,
    private val text: String,
    private val bg: Brush?,
    private val disabledBg: Brush?,
    private val contentColor: Color? = null,
    private val paddingValues: PaddingValues,
    private val horizontalPadding: Dp? = null,
    private val useMaxWidth: Boolean,
    private val alignment: Alignment,
    private val shape: RoundedCornerShape,
    private val buttonsSize: MutableState<IntSize?>,
    private val enabled: State<Boolean>,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // When enabled with no bg, the accent primary gradient at 135 degrees is used without a
        // shape, so only the clip(shape) below rounds it.
        val tileBg = if (enabled.value) {
            bg?.let { Modifier.background(bg, shape) } ?: Modifier.background(
                brush = getAppColors().accent.primary.changeDarkGradientDegree(135f),
            )
        } else {
            // When disabled with no disabledBg, both gradient stops are the same surface color, so
            // the tile paints flat.
            disabledBg?.let {
                Modifier.background(
                    brush = disabledBg,
                    shape = shape,
                )
            }
                ?: Modifier.background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            getAppColors().surface.opacityLight10,
                            getAppColors().surface.opacityLight10,
                        ),
                    ),
                    shape = shape,
                )
        }

        // This local shadows the property. A custom contentColor applies only while enabled, and a
        // disabled button always uses the tertiary color.
        val contentColor =
            if (enabled.value) {
                this.contentColor ?: getAppColors().textAndIcons.primary
            } else {
                getAppColors().textAndIcons.tertiary
            }


        // Padding comes before clip and background, so horizontalPadding leaves uncoloured margins
        // outside the rounded tile.
        val buttonModifier = if (useMaxWidth) {
            Modifier.fillMaxHeight()
                .padding(horizontal = horizontalPadding ?: 0.dp, vertical = 0.dp)
                .clip(shape)
                .then(tileBg)
                .fillMaxWidth()
        } else {
            // A null buttonsSize gives width 0 until a size is stored. Width is set before
            // padding, so padding eats into it: a stored 300 px converts to a dp width with the
            // current density, and both horizontal paddings come out of that.
            val appDimens = getAppDimens()
            val density = LocalDensity.current
            // Width is taken from the stored button size in pixels
            Modifier.fillMaxHeight()
                .width(AppDimens.getDpByPxForNavBar((buttonsSize.value?.width ?: 0).toFloat(), density))
                .padding(horizontal = horizontalPadding ?: 0.dp, vertical = 0.dp)
                .clip(shape)
                .then(tileBg)
        }

        // The row is placed inside the tile by the alignment argument.
        Box(
            modifier = buttonModifier,
            contentAlignment = alignment,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(paddingValues),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icRes != null) {
                    // Loads through the application loader. A failed load
                    // paints a solid constantDark block rather than leaving the slot empty.
                    val r = rememberAsyncImagePainter(
                        model = icRes,
                        imageLoader = loader.newBuilder()
                            .error(ColorDrawable(getAppColors().textAndIcons.constantDark.toArgb()))
                            .crossfade(true).build(),
                    )
                    // Each icon dimension reads icSize as dp and falls back to value15dp, so
                    // Size(20f, 20f) gives a 20 by 20 dp icon. The tint reads the contentColor
                    // property, not the local value, so it does not switch to tertiary when
                    // disabled.
                    Icon(
                        painter = r,
                        contentDescription = null,
                        modifier = Modifier.size(
                            icSize?.width?.dp ?: getAppDimens().value15dp,
                            icSize?.height?.dp ?: getAppDimens().value15dp,
                        ),
                        tint = this@BaseMobileButtonContent.contentColor ?: getAppColors().textAndIcons.primary,
                    )
                }
                // The gap appears only when both an icon and text are shown.
                if (icRes != null && text.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(getAppDimens().value5dp))
                }
                // Empty text gives an icon-only button, and the label uses the local color, so it
                // dims when disabled.
                if (text.isNotEmpty()) {
                    TextLabel1B16Bold(
                        text = text,
                        color = contentColor,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
