/*
 * Defines the partner product poster as a stored composable lambda with no parameters, so every
 * use draws the same bundled placeholder drawable through the Coil image component.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.partners_content

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale

import co.appmastery.karostream.R

import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent

val stbPartnersProductPoster = @Composable {
    // Crop scales the image to fill the bounds and trims any overflow, and high filter quality
    // keeps scaled edges smooth.
    ImageCoilComponent(modifier = Modifier
        .fillMaxSize(),
        LogoUrlDto(R.drawable.card_partner_product_placeholder),
        ContentScale.Crop,
        filterQuality = FilterQuality.High)
}
