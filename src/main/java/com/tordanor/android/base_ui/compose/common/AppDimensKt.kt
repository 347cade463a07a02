/*
 * Provides the app-wide AppDimens to composables and builds the default mobile table. LocalDimens
 * falls back to a mobile table when no provider is present, and appDimens is the composable way to
 * read it. formMobileDimension fixes every table entry to its plain dp value and sets rateBySW and
 * scaleRatio to 1, so the dp conversions in AppDimens apply no extra scaling.
 */
@file:JvmName("AppDimensKt")

package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * The fallback uses screenWidth 1 and density 1, so screenWidth and defaultPaddingLike168 are only
 * meaningful when a provider supplies a real table. Because the local is static, changing the
 * provided value recomposes the whole subtree below it instead of tracking individual readers.
 */
val LocalDimens = staticCompositionLocalOf { formMobileDimension(1f, 1f) }

/**
 * Marked ReadOnlyComposable, so reading the dimension table adds no composition group of its own.
 */
val appDimens: AppDimens
    @Composable
    @ReadOnlyComposable
    get() = LocalDimens.current

/**
 * The arguments are positional and must follow the AppDimens parameter order. screenWidth becomes
 * a Dp directly, while defaultPaddingLike168 stays a plain Float, e.g. 360 * 0.0875 = 31.5.
 */
fun formMobileDimension(screenWidth: Float, density: Float): AppDimens =
    AppDimens(
        1.dp,
        2.dp,
        3.dp,
        4.dp,
        5.dp,
        6.dp,
        8.dp,
        9.dp,
        10.dp,
        11.dp,
        12.dp,
        13.dp,
        14.dp,
        15.dp,
        16.dp,
        17.dp,
        18.dp,
        19.dp,
        20.dp,
        22.dp,
        24.dp,
        25.dp,
        26.dp,
        28.dp,
        29.dp,
        30.dp,
        31.dp,
        32.dp,
        34.dp,
        35.dp,
        36.dp,
        38.dp,
        40.dp,
        42.dp,
        44.dp,
        45.dp,
        48.dp,
        50.dp,
        52.dp,
        56.dp,
        60.dp,
        62.dp,
        63.dp,
        64.dp,
        65.dp,
        68.dp,
        70.dp,
        72.dp,
        74.dp,
        75.dp,
        80.dp,
        83.dp,
        92.dp,
        96.dp,
        88.dp,
        100.dp,
        101.dp,
        105.dp,
        109.dp,
        112.dp,
        116.dp,
        120.dp,
        123.dp,
        137.dp,
        140.dp,
        141.dp,
        142.dp,
        149.dp,
        156.dp,
        160.dp,
        164.dp,
        165.dp,
        167.dp,
        168.dp,
        171.dp,
        172.dp,
        176.dp,
        190.dp,
        193.dp,
        196.dp,
        204.dp,
        207.dp,
        223.dp,
        240.dp,
        243.dp,

        249.dp,
        251.dp,
        268.dp,
        278.dp,
        280.dp,
        292.dp,
        310.dp,
        320.dp,
        340.dp,
        342.dp,
        343.dp,
        336.dp,
        360.dp,
        364.dp,
        382.dp,
        384.dp,
        422.dp,
        424.dp,
        460.dp,
        496.dp,
        525.dp,
        568.dp,
        560.dp,
        701.dp,
        744.dp,
        784.dp,
        787.dp,

        450.dp,
        500.dp,
        512.dp,
        646.dp,
        651.dp,
        800.dp,
        1006.dp,

        1040.dp,
        1584.dp,
        screenWidth = screenWidth.dp,
        defaultPaddingLike168 = screenWidth * 0.0875f,
        rateBySW = 1f,
        density = density,
        scaleRatio = 1f,
    )
