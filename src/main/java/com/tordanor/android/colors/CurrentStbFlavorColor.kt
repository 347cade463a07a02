/*
 * Builds the set-top-box color palette once, at construction. Fixed colors are read from Android
 * color resources through the given context. The accent primary, accent tertiary and dark
 * background gradients can instead take colors from the styles in AppearanceData.
 * formColorGradient turns each optional CustomBackground and a resource start/end pair into a
 * GradientValue, and it falls back to the resource pair whenever the style is absent, of Image or
 * Unset type, or its color strings fail to parse. Every overridden property is a val assigned only
 * in init.
 */
package com.tordanor.android.colors

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.color0D0D0D
import com.tordanor.android.base_ui.compose.common.color596EFF
import com.tordanor.android.base_ui.compose.common.color59C8FF
import com.tordanor.android.base_ui.compose.common.color9F59FF
import com.tordanor.android.base_ui.compose.common.colorCA59FF
import com.tordanor.android.base_ui.compose.common.colorFF5959
import com.tordanor.android.base_ui.compose.common.colorFF5975
import com.tordanor.android.base_ui.compose.common.colorFF5995
import com.tordanor.android.base_ui.compose.common.colorFF59FF
import com.tordanor.android.base_ui.compose.common.colorFF7759
import com.tordanor.android.base_ui.compose.common.colorFFBF59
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
 * The context is used only while init runs and is not stored. A null appearanceData makes every
 * gradient use its resource colors.
 */
class CurrentStbFlavorColor(
    context: Context,
    val appearanceData: AppearanceData?
) : StbFlavorColors {

    /**
     * Kotlin requires each of these eight vals to be assigned exactly once in init before
     * construction finishes.
     */
    override val accent: Accent
    override val background: Background
    override val textAndIcons: TextAndIcons
    override val border: Border
    override val surface: Surface
    override val additional: Additional
    override val gradients: StaticGradients
    override val extendedColors: AdditionalColors


    companion object {
        /**
         * ContextCompat.getColor resolves the resource to an ARGB Int, and Color(Int) wraps it. A
         * missing id throws Resources.NotFoundException, which would abort construction.
         */
        private fun getColorFromRes(id: Int, context: Context) =
            Color(ContextCompat.getColor(context, id))


        /**
         * Every branch returns a GradientValue whose start and end match the two colors in its
         * AngleLinearGradient. For example, a null background with resource colors A and B gives
         * start A, end B and gradient [A, B].
         */
        private fun formColorGradient(
            background: CustomBackground?,
            startColor: Color,
            endColor: Color
        ): GradientValue {
            // This is evaluated before the null check, and the safe call gives null for a null
            // background. Only the GRADIENT branch reads it.
            val config = background?.configuration
            return if (background == null) {
                GradientValue(
                    startColor = startColor,
                    endColor = endColor,
                    defaultValue = AngleLinearGradient(
                        colors = listOf(
                            startColor,
                            endColor
                        )
                    )
                )
            } else {
                // The when is used as the function's value, so the compiler requires it to cover
                // every BackgroundType.
                when (background.type) {
                    // Neither type supplies a color this function reads, so the resource pair is
                    // used unchanged.
                    BackgroundType.Image, BackgroundType.Unset -> {
                        GradientValue(
                            startColor = startColor,
                            endColor = endColor,
                            defaultValue = AngleLinearGradient(
                                colors = listOf(
                                    startColor,
                                    endColor
                                )
                            )
                        )
                    }
                    BackgroundType.Color -> {
                        // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                        // on anything it cannot read, including a null string. With "#FF0000",
                        // start and end are both that color, so a solid fill is expressed as a
                        // two-stop gradient of one color.
                        return try {
                            val color = Color(android.graphics.Color.parseColor(background.color))
                            GradientValue(
                                startColor = color,
                                endColor = color,
                                defaultValue = AngleLinearGradient(
                                    colors = listOf(
                                        color,
                                        color
                                    )
                                )
                            )
                        } catch (ex: java.lang.Exception) {

                            // Any parse failure quietly degrades to the resource pair instead of
                            // propagating out of init.
                            GradientValue(
                                startColor = startColor,
                                endColor = endColor,
                                defaultValue = AngleLinearGradient(
                                    colors = listOf(
                                        startColor,
                                        endColor
                                    )
                                )
                            )
                        }
                    }
                    BackgroundType.GRADIENT -> {
                        return try {
                            // This reads the first two entries of the configured color list. A
                            // null configuration or list passes null to parseColor, and a list
                            // shorter than two makes get throw. The catch below handles both.
                            val color1 =
                                Color(
                                    android.graphics.Color.parseColor(
                                        config?.colors?.get(
                                            index = 0
                                        )?.color
                                    )
                                )
                            val color2 =
                                Color(
                                    android.graphics.Color.parseColor(
                                        config?.colors?.get(
                                            index = 1
                                        )?.color
                                    )
                                )


                            // Only this branch sets an angle: the configured value is converted to
                            // Float, or 0f when it is missing, so 45 becomes 45f. The fallback
                            // branches use AngleLinearGradient's default angle.
                            GradientValue(
                                startColor = color1,
                                endColor = color2,
                                defaultValue = AngleLinearGradient(
                                    colors = listOf(
                                        color1,
                                        color2
                                    ),
                                    angle = config?.angle?.toFloat() ?: 0f,
                                )
                            )

                        } catch (ex: java.lang.Exception) {
                            // The same fallback as the Color branch, so a malformed gradient style
                            // still yields the resource colors.
                            GradientValue(
                                startColor = startColor,
                                endColor = endColor,
                                defaultValue = AngleLinearGradient(
                                    colors = listOf(
                                        startColor,
                                        endColor
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The assignments run in source order. Each is independent, so reordering them changes nothing
     * except which failing resource lookup throws first.
     */
    init {
        // These ten colors are shared constants that are passed by position. They do not depend on
        // the context or on appearanceData, so reordering them changes which slot of
        // AdditionalColors each one fills.
        extendedColors = AdditionalColors(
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

        // Only primary and tertiary accept an appearance style, from mainStyle and
        // additionalStyle. Secondary passes null, so it always uses its resource pair.
        accent = Accent(
            primary = formColorGradient(
                background = appearanceData?.mainStyle,
                startColor = getColorFromRes(R.color.stb_accent_primary_start, context),
                endColor = getColorFromRes(R.color.stb_accent_primary_end, context)
            ),

            secondary = formColorGradient(
                background = null,
                startColor = getColorFromRes(R.color.stb_accent_secondary_start, context),
                endColor = getColorFromRes(R.color.stb_accent_secondary_end, context)
            ),

            tertiary = formColorGradient(
                background = appearanceData?.additionalStyle,
                startColor = getColorFromRes(R.color.stb_accent_tertiary_start, context),
                endColor = getColorFromRes(R.color.stb_accent_tertiary_end, context)
            ),

        )

        // Only the dark gradient can be restyled, through backgroundStyle. The constant colors
        // always come from resources.
        background = Background(
            dark = formColorGradient(
                background = appearanceData?.backgroundStyle,
                startColor = getColorFromRes(R.color.stb_background_dark_start, context),
                endColor = getColorFromRes(R.color.stb_background_dark_end, context)
            ),
            constantDark = getColorFromRes(R.color.stb_background_constant_dark, context),
            constantPlayer = getColorFromRes(R.color.stb_background_constant_player, context)
        )

        // Text and icon colors come only from resources and ignore appearanceData.
        textAndIcons = TextAndIcons(
            primary = getColorFromRes(R.color.stb_text_and_icons_primary, context),
            secondary = getColorFromRes(R.color.stb_text_and_icons_secondary, context),
            tertiary = getColorFromRes(R.color.stb_text_and_icons_tertiary, context),
            constantLight = getColorFromRes(R.color.stb_text_and_icons_constant_light, context),
            constantDark = getColorFromRes(R.color.stb_text_and_icons_constant_dark, context)
        )

        // Border colors also come only from resources. The opacity-named ones take their alpha
        // from the resource value, not from code here.
        border = Border(
            primary = getColorFromRes(R.color.stb_border_primary, context),
            secondary = getColorFromRes(R.color.stb_border_secondary, context),
            opacityLight20 = getColorFromRes(R.color.stb_border_opacity_light_20, context),
            opacityLight10 = getColorFromRes(R.color.stb_border_opacity_light_10, context),
            constantLight = getColorFromRes(R.color.stb_border_constant_light, context),
        )

        // Surface shades are resource-only, and each parameter is passed by name, so their order
        // here does not matter.
        surface = Surface(
            dark = getColorFromRes(R.color.stb_surface_dark, context),
            dark1 = getColorFromRes(R.color.stb_surface_dark_1, context),
            dark2 = getColorFromRes(R.color.stb_surface_dark_2, context),
            dark3 = getColorFromRes(R.color.stb_surface_dark_3, context),
            constantLight = getColorFromRes(R.color.stb_surface_constant_light, context),
            opacityLight10 = getColorFromRes(R.color.stb_surface_opacity_light_10, context),
            opacityLight20 = getColorFromRes(R.color.stb_surface_opacity_light_20, context),
            opacityLight60 = getColorFromRes(R.color.stb_surface_opacity_light_60, context),
            opacityDark60 = getColorFromRes(R.color.stb_surface_opacity_dark_60, context),
            opacityDark80 = getColorFromRes(R.color.stb_surface_opacity_dark_80, context),
            opacityDark50 = getColorFromRes(R.color.stb_surface_opacity_dark_50, context),
        )


        // Additional status-like colors are resource-only and are resolved with the same context
        // as the rest of the palette.
        additional = Additional(
            yellow = getColorFromRes(R.color.stb_additional_yellow, context),
            red = getColorFromRes(R.color.stb_additional_red, context),
            red2 = getColorFromRes(R.color.stb_additional_red_2, context),
            red3 = getColorFromRes(R.color.stb_additional_red_3, context),
            green = getColorFromRes(R.color.stb_additional_green, context),
            green2 = getColorFromRes(R.color.stb_additional_green_2, context),
            green3 = getColorFromRes(R.color.stb_additional_green_3, context),
        )



        // The colors and values lists pair by index, so they must stay the same length. The stops
        // at 0, 0.5 and 1 go from color0D0D0D, through the same color at zero alpha, to the third
        // color.
        gradients = StaticGradients(
            banner2 = Gradient(
                colors = listOf(
                    color0D0D0D,
                    color0D0D0D.copy(alpha = 0f),
                    Color(0x111111),
                ),
                values = listOf(
                    0f,
                    0.5f,
                    1f
                )
            )
        )


    }

}
