/*
 * Builds every STB text component from two helpers. stbStyle turns a dp size and a weight into a
 * ProductSans TextStyle, and StbText draws it with material3 Text. Each public function fixes a
 * size and weight and forwards its arguments. Some merge a caller's TextStyle over the base, and
 * one can replace the font size. They also differ in whether they expose minLines, whether their
 * color is nullable, and where the modifier sits in the parameter list.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.typography.dpToSp

/**
 * The STB text components. Sizes step down from MegaLarge (64) through Title0_1 (48), Title0_2
 * (40), Title1 (36), Title2 (32), Title3 (28), Body1 (24) and Body2 (20) to Caption1 (18) and
 * Caption2 (16); the line height is the size plus 8. A null color keeps the primary text colour.
 */
@Composable
private fun stbStyle(size: Dp, weight: FontWeight): TextStyle {
    // The current density is read here so that both the font size and the line height go through
    // dpToSp with the same value.
    val density = LocalDensity.current
    // Example: Body2 passes 20dp, giving a 20dp font size and a 28dp line height, each converted
    // to sp.
    return TextStyle(
        fontSize = size.dpToSp(density),
        lineHeight = (size + appDimens.value8dp).dpToSp(density),
        fontWeight = weight,
        fontFamily = ProductSans,
    )
}

/**
 * Every wrapper below calls this positionally, so its parameter order must match theirs; wrappers
 * that expose no minLines get the default of 1.
 */
@Composable
private fun StbText(
    text: String,
    style: TextStyle,
    color: Color?,
    maxLines: Int,
    overflow: TextOverflow,
    modifier: Modifier,
    textAlign: TextAlign?,
    minLines: Int = 1,
) {
    // The primary fallback applies only when color is null. By default that happens only in
    // Title2Bold, Body1BoldTv and Caption1BoldTv; the other wrappers default to a non-null primary
    // color.
    Text(
        text = text,
        modifier = modifier,
        color = color ?: appColors.textAndIcons.primary,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        textAlign = textAlign,
        style = style,
    )
}

/**
 * merge lays the caller's style over the 64dp bold base, so any field set in style, such as size
 * or weight, wins; TextStyle.Default leaves the base as it is.
 */
@Composable
fun StbTextMegaLargeBold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = TextStyle.Default,
) = StbText(text, stbStyle(appDimens.value64dp, FontWeight.Bold).merge(style), color, maxLines, overflow, modifier, textAlign, minLines)

/**
 * 48dp bold with a 56dp line height; there is no minLines or style parameter.
 */
@Composable
fun StbTextTitle0_1Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = StbText(text, stbStyle(appDimens.value48dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign)

/**
 * 40dp bold, with an optional fontSize override instead of a style merge.
 */
@Composable
fun StbTextTitle0_2Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    fontSize: TextUnit? = null,
) {
    val style = stbStyle(appDimens.value40dp, FontWeight.Bold)
    // Only the size is replaced, so the line height stays at the 48dp (40 plus 8) of the base
    // style whatever fontSize is passed.
    StbText(text, if (fontSize == null) style else style.copy(fontSize = fontSize), color, maxLines, overflow, modifier, textAlign)
}

/**
 * 36dp bold; minLines is nullable here, and null becomes 1.
 */
@Composable
fun StbTextTitle1Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int? = null,
) = StbText(text, stbStyle(appDimens.value36dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign, minLines ?: 1)

/**
 * 32dp bold; color defaults to null, and StbText turns that into primary.
 */
@Composable
fun StbTextTitle2Bold(
    text: String,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = StbText(text, stbStyle(appDimens.value32dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign)

/**
 * 32dp normal weight; modifier comes first in this signature, unlike Title2Bold.
 */
@Composable
fun StbTextTitle2Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
) = StbText(text, stbStyle(appDimens.value32dp, FontWeight.Normal), color, maxLines, overflow, modifier, textAlign, minLines)

/**
 * 28dp bold with a 36dp line height.
 */
@Composable
fun StbTextTitle3Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
) = StbText(text, stbStyle(appDimens.value28dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign, minLines)

/**
 * 24dp bold with a 32dp line height, and a caller style merged over it as in MegaLarge.
 */
@Composable
fun StbTextBody1Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    style: TextStyle = TextStyle.Default,
) = StbText(text, stbStyle(appDimens.value24dp, FontWeight.Bold).merge(style), color, maxLines, overflow, modifier, textAlign, minLines)

/**
 * Same 24dp bold as Body1Bold, but with a nullable color defaulting to null and no minLines or
 * style.
 */
@Composable
fun StbTextBody1BoldTv(
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    color: Color? = null,
) = StbText(text, stbStyle(appDimens.value24dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign)

/**
 * 24dp normal weight with a style merge; there is no minLines.
 */
@Composable
fun StbTextBody1Regular(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    style: TextStyle = TextStyle.Default,
) = StbText(text, stbStyle(appDimens.value24dp, FontWeight.Normal).merge(style), color, maxLines, overflow, modifier, textAlign)

/**
 * 20dp normal weight with a 28dp line height.
 */
@Composable
fun StbTextBody2Regular(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
) = StbText(text, stbStyle(appDimens.value20dp, FontWeight.Normal), color, maxLines, overflow, modifier, textAlign, minLines)

/**
 * 18dp bold with a 26dp line height.
 */
@Composable
fun StbTextCaption1Bold(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = StbText(text, stbStyle(appDimens.value18dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign)

/**
 * Same 18dp bold as Caption1Bold, but modifier comes first and color is nullable, defaulting to
 * null.
 */
@Composable
fun StbTextCaption1BoldTv(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    color: Color? = null,
) = StbText(text, stbStyle(appDimens.value18dp, FontWeight.Bold), color, maxLines, overflow, modifier, textAlign)

/**
 * 18dp normal weight.
 */
@Composable
fun StbTextCaption1Regular(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = StbText(text, stbStyle(appDimens.value18dp, FontWeight.Normal), color, maxLines, overflow, modifier, textAlign)

/**
 * The smallest size: 16dp normal weight with a 24dp line height.
 */
@Composable
fun StbTextCaption2Regular(
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = StbText(text, stbStyle(appDimens.value16dp, FontWeight.Normal), color, maxLines, overflow, modifier, textAlign)
