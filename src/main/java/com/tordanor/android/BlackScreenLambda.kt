/*
 * Packs many parameterless composable calls into one Function2 taking a Composer and an Int, so a
 * single class can stand in for each of them. classId, fixed at construction, picks the target,
 * and the captured changed value travels with it. Most branches pass the stored value to the
 * target with its lowest bit set, through updateChangedFlags. Branches 11, 12, 15 and 19 instead
 * read the stored int as a resource id and compose their content directly.
 */
package com.tordanor.android

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent

/**
 * Values 0 to 28 each have a case in invoke. Any other value, negative ones included, falls to the
 * else branch.
 */
class BlackScreenLambda(changed: Int, val classId: Int) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * Most branches treat this as flags for the called composable; the image and text branches use
     * it as an id instead.
     */
    val changed : kotlin.Int
    init {
        this.changed = changed
    }
    @OptIn(InternalComposeApi::class)
    override operator fun invoke(composer: Composer, changedFlags: Int): Unit {
    val id = classId
    val flags = changed
      when(id) {
         // Example: with changed = 4, flags or 1 gives 5, and that is what updateChangedFlags
         // receives. A value whose lowest bit is already set, such as 7, passes through unchanged.
         0-> return com.tordanor.android.BlackScreen(composer, updateChangedFlags(flags or 1))
         1-> return com.tordanor.android.SplashScreen(composer, updateChangedFlags(flags or 1))
         2-> return com.tordanor.android.StbSplashScreen(composer, updateChangedFlags(flags or 1))
         3-> return com.tordanor.android.StbBaseDetailsScreenSkeleton(composer, updateChangedFlags(flags or 1))
         4-> return com.tordanor.android.StbBaseEpgScreenSkeleton(composer, updateChangedFlags(flags or 1))
         5-> return com.tordanor.android.StbBaseListScreenSkeleton(composer, updateChangedFlags(flags or 1))
         6-> return com.tordanor.android.StbBaseMainScreenSkeleton(composer, updateChangedFlags(flags or 1))
         7-> return com.tordanor.android.StbSkeletonBaseListScreen(composer, updateChangedFlags(flags or 1))
         8-> return com.tordanor.android.StbSkeletonBaseMainScreen(composer, updateChangedFlags(flags or 1))
         9-> return com.tordanor.android.ServerOverloadMarker(composer, updateChangedFlags(flags or 1))
        10-> return unnamed.MobileGeoBlockComponent(composer, updateChangedFlags(flags or 1))
        // Three classIds share one body, so all three show the same full-size, cropped image for
        // the captured id.
        12, 11, 15-> {
            // Here the captured value is the logo resource id
            if ((changedFlags and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // The captured int is wrapped in LogoUrlDto, so the image source is fixed at
            // construction and not taken from invoke's arguments.
            return ImageCoilComponent(Modifier.fillMaxSize(1f), LogoUrlDto(flags), ContentScale.Crop, null, false, 3, composer, 390, 24)
        }
        13-> return com.tordanor.android.MobileDetailsHorizontalTypeSkeleton(composer, updateChangedFlags(flags or 1))
        14-> return com.tordanor.android.base_ui.compose.stb.QCSProcessingState(composer, updateChangedFlags(flags or 1))
        16-> return com.tordanor.android.ui.RootScreen(composer, updateChangedFlags(flags or 1))
        17-> return com.tordanor.android.tv_ui.presentation.stb.compose.StbDefaultDialog(composer, updateChangedFlags(flags or 1))
        18-> return com.tordanor.android.tv_ui.presentation.stb.compose.dialogs.dialog_content.`access$StbEpgPreviewLocked`(composer, updateChangedFlags(flags or 1))
        19-> {
            // Here the captured value is the string resource id
            if ((changedFlags and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // Reads the AppLocalizator provided above this point in the composition, so the text
            // follows whichever localizator is in scope.
            val localizator: AppLocalizator = composer.consume(LocalAppLocalizator)
            // The captured int is translated to text and drawn full width and start aligned, in
            // the secondary text colour from the app colours.
            return com.tordanor.android.ui.TextBodyB1Size16(Modifier.fillMaxWidth(1f), localizator.translateStringRes(flags), com.tordanor.android.ui.getAppColors(composer).textAndIcons.secondary, 0, 0, TextAlign.Start, null, 0, null, composer, 6, 472)
        }
        20-> return com.tordanor.android.login_ui.presentation.mobile.compose.MobileLangDivider(composer, updateChangedFlags(flags or 1))
        21-> return com.tordanor.android.login_ui.presentation.stb.compose.StbLoginKeyboardComponent(composer, updateChangedFlags(flags or 1))
        22-> return com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbInActiveProductContent(composer, updateChangedFlags(flags or 1))
        23-> return com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbEmptyBannerContent(composer, updateChangedFlags(flags or 1))
        24-> return com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbExternalBannerContent(composer, updateChangedFlags(flags or 1))
        25-> return com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsLogo(composer, updateChangedFlags(flags or 1))
        26-> return com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsDivider(composer, updateChangedFlags(flags or 1))
        27-> return com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvListScreenSkeleton(composer, updateChangedFlags(flags or 1))
        28-> return com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridTypeSkeleton(composer, updateChangedFlags(flags or 1))
        else-> return com.tordanor.android.ui.`access$CrutchDialogComponent`(composer, updateChangedFlags(flags or 1))
     }
    }
}
