/*
 * Builds the mobile colour palette for StbFlavorColors. The constructor resolves every colour
 * resource through the given Context once and stores the results in the Accent, Background,
 * TextAndIcons, Border, Surface and Additional groups. Only three slots can be replaced by styles
 * from appearanceData: the primary accent, the tertiary accent and the dark background. Each of
 * those passes through formColorGradient, which falls back to the resource pair whenever the style
 * is absent, unparseable, or not a colour or gradient. The extended colours and static gradients
 * are fixed constants that depend on neither the context nor the appearance data.
 */
package com.tordanor.android.colors

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.Configuration
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.colorFF5975
import com.tordanor.android.base_ui.compose.common.colorFFBF59
import com.tordanor.android.base_ui.compose.common.colorFF7759
import com.tordanor.android.base_ui.compose.common.color596EFF
import com.tordanor.android.base_ui.compose.common.color59C8FF
import com.tordanor.android.base_ui.compose.common.colorFF59FF
import com.tordanor.android.base_ui.compose.common.colorFF5995
import com.tordanor.android.base_ui.compose.common.color9F59FF
import com.tordanor.android.base_ui.compose.common.colorCA59FF
import com.tordanor.android.base_ui.compose.common.colorFF5959
import com.tordanor.android.base_ui.compose.common.color0D0D0D
import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.Gradient
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.GradientValue
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons

/**
 * appearanceData may be null, in which case every slot gets its resource defaults. All groups are
 * computed once in the constructor, so a new appearanceData or a changed context configuration
 * needs a new instance.
 */
class CurrentMobileFlavorColor(context: Context, val appearanceData: AppearanceData?) : StbFlavorColors {
    override val accent: Accent
    override val background: Background
    override val textAndIcons: TextAndIcons
    override val border: Border
    override val surface: Surface
    override val additional: Additional

    /**
     * Fixed list of ten constants that ignores the context and appearanceData. It is initialised
     * before the init block because Kotlin runs property initialisers and init blocks in
     * declaration order.
     */
    override val extendedColors: AdditionalColors = AdditionalColors(
        colorFF5975,
        colorFFBF59,
        colorFF7759,
        color596EFF,
        color59C8FF,
        colorFF59FF,
        colorFF5995,
        color9F59FF,
        colorCA59FF,
        colorFF5959,
    )

    init {
        // Resource defaults for the primary accent. They are used unless appearanceData.mainStyle
        // yields a parsable colour or gradient.
        val primaryAccentStartCouldBeReplace = getColorFromRes(R.color.mob_accent_primary_start, context)
        val primaryAccentEndCouldBeReplace = getColorFromRes(R.color.mob_accent_primary_end, context)
        val mainColor: GradientValue =
            formColorGradient(appearanceData?.mainStyle, primaryAccentStartCouldBeReplace, primaryAccentEndCouldBeReplace)
        val secondaryAccentStart = getColorFromRes(R.color.mob_accent_secondary_start, context)
        val secondaryAccentEnd = getColorFromRes(R.color.mob_accent_secondary_end, context)
        // Passing null means the secondary accent always comes from resources, even when
        // appearanceData is set.
        val secondaryColor = formColorGradient(null, secondaryAccentStart, secondaryAccentEnd)
        val tertiaryAccentStartV2 = getColorFromRes(R.color.mob_accent_tertiary_start, context)
        val tertiaryAccentEndV2 = getColorFromRes(R.color.mob_accent_tertiary_end, context)
        // The tertiary accent is overridden by additionalStyle, not mainStyle, so the two accents
        // can differ.
        val accentV2 = formColorGradient(appearanceData?.additionalStyle, tertiaryAccentStartV2, tertiaryAccentEndV2)
        accent = Accent(primary = mainColor, secondary = secondaryColor, tertiary = accentV2)

        val backgroundDarkStartV2 = getColorFromRes(R.color.mob_background_dark_start, context)
        val backgroundDarkEndV2 = getColorFromRes(R.color.mob_background_dark_end, context)
        // The dark background is the third overridable slot, driven by backgroundStyle.
        // constantDark and constantPlayer below are always resource colours.
        val configuration = formColorGradient(appearanceData?.backgroundStyle, backgroundDarkStartV2, backgroundDarkEndV2)
        val constantDark = getColorFromRes(R.color.mob_background_constant_dark, context)
        val constantPlayer = getColorFromRes(R.color.mob_background_constant_player, context)
        background = Background(dark = configuration, constantDark = constantDark, constantPlayer = constantPlayer)

        val primary = getColorFromRes(R.color.mob_text_and_icons_primary, context)
        val secondary = getColorFromRes(R.color.mob_text_and_icons_secondary, context)
        val tertiary = getColorFromRes(R.color.mob_text_and_icons_tertiary, context)
        val constantLight = getColorFromRes(R.color.mob_text_and_icons_constant_light, context)
        val textConstantDark = getColorFromRes(R.color.mob_text_and_icons_constant_dark, context)
        // These are positional arguments, so their order must match the TextAndIcons constructor
        // parameters, unlike the named arguments used for the other groups.
        textAndIcons = TextAndIcons(primary, secondary, tertiary, constantLight, textConstantDark)

        val primaryB1V2 = getColorFromRes(R.color.mob_border_primary, context)
        val secondaryB2V2 = getColorFromRes(R.color.mob_border_secondary, context)
        val opacityLight20V2 = getColorFromRes(R.color.mob_border_opacity_light_20, context)
        val opacityLight10V2 = getColorFromRes(R.color.mob_border_opacity_light_10, context)
        val constantLightV2 = getColorFromRes(R.color.mob_border_constant_light, context)
        border = Border(
            primary = primaryB1V2,
            secondary = secondaryB2V2,
            opacityLight20 = opacityLight20V2,
            opacityLight10 = opacityLight10V2,
            constantLight = constantLightV2
        )

        // Surface colours are always taken from resources and have no override path.
        val primaryV2 = getColorFromRes(R.color.mob_surface_dark, context)
        val dark1 = getColorFromRes(R.color.mob_surface_dark_1, context)
        val dark2 = getColorFromRes(R.color.mob_surface_dark_2, context)
        val dark3 = getColorFromRes(R.color.mob_surface_dark_3, context)
        val constantLightV5 = getColorFromRes(R.color.mob_surface_constant_light, context)
        val opacityLight10P5 = getColorFromRes(R.color.mob_surface_opacity_light_10, context)
        val opacityLight20P4 = getColorFromRes(R.color.mob_surface_opacity_light_20, context)
        val opacityLight60 = getColorFromRes(R.color.mob_surface_opacity_light_60, context)
        val opacityDark60 = getColorFromRes(R.color.mob_surface_opacity_dark_60, context)
        val opacityDark80 = getColorFromRes(R.color.mob_surface_opacity_dark_80, context)
        val opacityDark50 = getColorFromRes(R.color.mob_surface_opacity_dark_50, context)
        surface = Surface(
            dark = primaryV2,
            dark1 = dark1,
            dark2 = dark2,
            dark3 = dark3,
            constantLight = constantLightV5,
            opacityLight10 = opacityLight10P5,
            opacityLight20 = opacityLight20P4,
            opacityLight60 = opacityLight60,
            opacityDark60 = opacityDark60,
            opacityDark80 = opacityDark80,
            opacityDark50 = opacityDark50,
        )

        // The additional status colours are resource-only as well, mapped by name onto Additional.
        val yellow = getColorFromRes(R.color.mob_additional_yellow, context)
        val red = getColorFromRes(R.color.mob_additional_red, context)
        val red2 = getColorFromRes(R.color.mob_additional_red_2, context)
        val red3 = getColorFromRes(R.color.mob_additional_red_3, context)
        val green = getColorFromRes(R.color.mob_additional_green, context)
        val green2 = getColorFromRes(R.color.mob_additional_green_2, context)
        val green3 = getColorFromRes(R.color.mob_additional_green_3, context)
        additional = Additional(
            yellow = yellow,
            red = red,
            red2 = red2,
            red3 = red3,
            green = green,
            green2 = green2,
            green3 = green3,
        )
    }

    /**
     * Declared after init, so it is initialised after the colour groups, but it reads only
     * constants. The stops at 0, 0.5 and 1 run from color0D0D0D, through the same colour at zero
     * alpha, to the third colour.
     */
    override val gradients: StaticGradients = run {
        val mainGradient = Gradient(listOf(color0D0D0D, color0D0D0D.copy(alpha = 0f), Color(0x111111)), listOf(0f, 0.5f, 1f))
        StaticGradients(mainGradient)
    }

    companion object {

        /**
         * ContextCompat.getColor resolves the resource against the context's theme and returns a
         * packed ARGB Int, which Color(Int) reads as ARGB. A missing resource id throws
         * Resources.NotFoundException, which escapes the constructor because init catches nothing.
         */
        fun getColorFromRes(resId: Int, context: Context): Color {
            val argb = ContextCompat.getColor(context, resId)
            return Color(argb)
        }

        // Uses the custom style when it can be parsed, otherwise the given default colours.
        fun formColorGradient(
            backgroundStyleV2: CustomBackground?,
            defaultStart: Color,
            defaultEnd: Color,
        ): GradientValue {
            // Read up front for the GRADIENT branch. It is null both when the style is null and
            // when the style has no configuration.
            val backgroundConfiguration: Configuration? = backgroundStyleV2?.configuration
            // With no style, the result is a two-colour gradient from the defaults at
            // AngleLinearGradient's default angle.
            return if (backgroundStyleV2 == null) {
                val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                GradientValue(defaultStart, defaultEnd, brush)
            } else {
                // The when has no else branch, so it must cover every BackgroundType, and adding a
                // type will not compile until a branch is added here.
                when (backgroundStyleV2.type) {
                    BackgroundType.Color -> {
                        try {
                            // parseColor accepts strings such as #RRGGBB or #AARRGGBB. For
                            // example, #FF0000 makes start and end both red, so the brush draws a
                            // flat fill.
                            val colorStart = Color(android.graphics.Color.parseColor(backgroundStyleV2.color))
                            val colorEnd = colorStart
                            val brush = AngleLinearGradient(colors = listOf(colorStart, colorEnd))
                            GradientValue(colorStart, colorEnd, brush)
                        } catch (e: Exception) {
                            val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                            GradientValue(defaultStart, defaultEnd, brush)
                        }
                    }
                    BackgroundType.GRADIENT -> {
                        try {
                            if (backgroundConfiguration != null) {
                                // Only the first two entries are used. A list with fewer than two
                                // throws IndexOutOfBoundsException, which the catch below turns
                                // into the defaults. Example: colours #000000 and #FFFFFF with a
                                // null angle give black to white at angle 0.
                                val colorStart = Color(android.graphics.Color.parseColor(backgroundConfiguration.colors[0].color))
                                val colorEnd = Color(android.graphics.Color.parseColor(backgroundConfiguration.colors[1].color))
                                val brush = AngleLinearGradient(
                                    colors = listOf(colorStart, colorEnd),
                                    angle = backgroundConfiguration.angle?.toFloat() ?: 0f,
                                )
                                GradientValue(colorStart, colorEnd, brush)
                            } else {
                                // A GRADIENT style without configuration has no colours to read,
                                // so it falls back to the defaults.
                                val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                                GradientValue(defaultStart, defaultEnd, brush)
                            }
                        } catch (e: Exception) {
                            // This also covers a parse failure on the second colour after the
                            // first succeeded, so a half-parsed pair is never returned.
                            val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                            GradientValue(defaultStart, defaultEnd, brush)
                        }
                    }
                    // An Unset style behaves exactly like a null style.
                    BackgroundType.Unset -> {
                        val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                        GradientValue(defaultStart, defaultEnd, brush)
                    }
                    // Image styles supply no colours that this method reads, so these slots keep
                    // the resource gradient.
                    BackgroundType.Image -> {
                        val brush = AngleLinearGradient(colors = listOf(defaultStart, defaultEnd))
                        GradientValue(defaultStart, defaultEnd, brush)
                    }
                }
            }
        }
    }
}
