/*
 * Turns each named text style of the mobile typography into a ready composable. A public function
 * fetches one TextStyle from getMobileAppTypography() and may replace its fontWeight with copy;
 * the body sizes then also pass the result through additionalStyle. The style then goes, with the
 * caller's colour, line limits, overflow and alignment, to the private MobileText, which draws a
 * single material3 Text. No state is kept; each call reads the typography and colours again. Every
 * public function puts modifier first and text second with no default, so callers either name text
 * or pass a modifier before it.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.mobile.components.typography.getMobileAppTypography

/**
 * The mobile text components: each draws one style of the mobile typography. A null color, where
 * allowed, keeps the primary text colour.
 */
@Composable
private fun MobileText(
    text: String,
    style: TextStyle,
    modifier: Modifier,
    color: Color?,
    maxLines: Int,
    textOverflow: TextOverflow,
    textAlign: TextAlign?,
    minLines: Int = 1,
) {
    // Every parameter except minLines reaches this point from a wrapper without a default, so the
    // wrappers decide all the defaults. The elvis turns a null colour into the primary text
    // colour, while a non-null one is used as given; that includes the primary colour most
    // wrappers pass by default. A null textAlign leaves the alignment to Text and the style.
    Text(
        text = text,
        modifier = modifier,
        color = color ?: appColors.textAndIcons.primary,
        overflow = textOverflow,
        maxLines = maxLines,
        minLines = minLines,
        textAlign = textAlign,
        style = style,
    )
}

/**
 * Starts from the bold 14 body style, swaps in fontWeight, then applies additionalStyle last, so
 * additionalStyle can still override the weight. For example, fontWeight = FontWeight.Normal with
 * { it.copy(fontSize = 12.sp) } draws the text in normal weight at 12sp. The default { it } leaves
 * the style unchanged.
 */
@Composable
fun TextBodyB1Size14(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    additionalStyle: (TextStyle) -> TextStyle = { it },
) = MobileText(text, additionalStyle(getMobileAppTypography().bodies.b1b14Bold.copy(fontWeight = fontWeight)), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Same chain as the 14 body text, applied to the bold 16 body style: the weight is copied first,
 * additionalStyle is applied to the copy, and minLines is forwarded.
 */
@Composable
fun TextBodyB1Size16(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    additionalStyle: (TextStyle) -> TextStyle = { it },
) = MobileText(text, additionalStyle(getMobileAppTypography().bodies.b1b16Bold.copy(fontWeight = fontWeight)), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Same chain on the bold 18 body style. A maxLines of Int.MAX_VALUE puts no limit on lines, so by
 * default the text wraps as far as it needs.
 */
@Composable
fun TextBodyB1Size18(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    additionalStyle: (TextStyle) -> TextStyle = { it },
) = MobileText(text, additionalStyle(getMobileAppTypography().bodies.b1b18Bold.copy(fontWeight = fontWeight)), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Bold 20 body style through the same weight-then-additionalStyle chain. Passing minLines = 2
 * reserves two lines of height even for a one-word text.
 */
@Composable
fun TextBodyB1Size20(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
    minLines: Int = 1,
    additionalStyle: (TextStyle) -> TextStyle = { it },
) = MobileText(text, additionalStyle(getMobileAppTypography().bodies.b1b20Bold.copy(fontWeight = fontWeight)), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Draws the label style unchanged. There is no weight or minLines parameter, so the minimum stays
 * one line and only colour, line limit, overflow and alignment can change.
 */
@Composable
fun TextLabel1B14Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().labels.l1b14Regular, modifier, color, maxLines, textOverflow, textAlign)

/**
 * The colour defaults to null rather than to a colour, so a caller can pass null explicitly and
 * still get the primary text colour through MobileText. With the non-null wrappers, passing null
 * does not compile.
 */
@Composable
fun TextLabel1B16Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().labels.l1b16Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 18 label style drawn as is, with the primary colour as a non-null default.
 */
@Composable
fun TextLabel1B18Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().labels.l1b18Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Although it starts from the bold 14 label style, the default weight here is SemiBold, so without
 * a fontWeight argument the label is drawn semi-bold. Passing FontWeight.Bold keeps the base
 * style's weight.
 */
@Composable
fun TextLabel1S14(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
) = MobileText(text, getMobileAppTypography().labels.l1b14Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign)

/**
 * Regular 10 reserve style without changes; only the shared options apply.
 */
@Composable
fun TextReserveR1B10Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().reserve.r1b10Regular, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 12 reserve style without changes.
 */
@Composable
fun TextReserveR1B12Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().reserve.r1b12Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Regular 12 reserve style without changes.
 */
@Composable
fun TextReserveR1B12Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().reserve.r1b12Regular, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Starts from the regular 14 reserve style but always overrides its weight, with SemiBold by
 * default. A caller who wants a different weight must pass it explicitly.
 */
@Composable
fun TextReserveS14(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
) = MobileText(text, getMobileAppTypography().reserve.r1b14Regular.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 14 title style unchanged. MobileCategoryCardNew uses it for category names, with two lines
 * and centre alignment.
 */
@Composable
fun TextTitle1B14Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b14Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Regular 14 title style unchanged.
 */
@Composable
fun TextTitle1B14Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b14Regular, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 16 title style unchanged; TextTitleS16 reuses the same base style with its weight swapped.
 */
@Composable
fun TextTitle1B16Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b16Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Regular 16 title style unchanged.
 */
@Composable
fun TextTitle1B16Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b16Regular, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 18 title style unchanged. MobileBasePopupContent draws its dialog titles with it, centred
 * and limited to maxTitleLines.
 */
@Composable
fun TextTitle1B18Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b18Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 22 title style unchanged.
 */
@Composable
fun TextTitle1B22Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b22Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 24 title style unchanged.
 */
@Composable
fun TextTitle1B24Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b24Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 28 title style unchanged.
 */
@Composable
fun TextTitle1B28Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b28Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Bold 32 title style unchanged.
 */
@Composable
fun TextTitle1B32Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b32Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Like the bold 16 label, its colour defaults to null and falls back to the primary text colour
 * inside MobileText.
 */
@Composable
fun TextTitle1B36Bold(
    modifier: Modifier = Modifier,
    text: String,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
) = MobileText(text, getMobileAppTypography().titles.t1b36Bold, modifier, color, maxLines, textOverflow, textAlign)

/**
 * Reuses the bold 16 title style with the weight replaced, SemiBold by default. It also forwards
 * minLines, which the unchanged title wrappers do not offer.
 */
@Composable
fun TextTitleS16(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
    minLines: Int = 1,
) = MobileText(text, getMobileAppTypography().titles.t1b16Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Bold 18 title style with the weight replaced, SemiBold unless the caller passes another weight;
 * minLines is forwarded.
 */
@Composable
fun TextTitleS18(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
    minLines: Int = 1,
) = MobileText(text, getMobileAppTypography().titles.t1b18Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * Starts from the t1s20 title style with the weight replaced, SemiBold by default.
 * MobileBaseDialogLikeComposable uses it for its centred PIN prompt.
 */
@Composable
fun TextTitleS20(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
    minLines: Int = 1,
) = MobileText(text, getMobileAppTypography().titles.t1s20.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign, minLines)

/**
 * The 40 headline style with its weight replaced; the default Bold is still applied through copy.
 */
@Composable
fun TextHeadline1b40(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.Bold,
) = MobileText(text, getMobileAppTypography().headlines.h1b40Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign)

/**
 * The bold 24 headline style with its weight replaced, SemiBold by default.
 */
@Composable
fun TextHeadline1s24(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
) = MobileText(text, getMobileAppTypography().headlines.h1b24Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign)

/**
 * Same for the bold 32 headline style: its weight becomes SemiBold unless fontWeight says
 * otherwise.
 */
@Composable
fun TextHeadline1s32(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = appColors.textAndIcons.primary,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight = FontWeight.SemiBold,
) = MobileText(text, getMobileAppTypography().headlines.h1b32Bold.copy(fontWeight = fontWeight), modifier, color, maxLines, textOverflow, textAlign)
