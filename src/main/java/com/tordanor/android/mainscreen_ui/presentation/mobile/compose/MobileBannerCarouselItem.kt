package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain

/**
 * One card of the home's banner carousel: the picture of the banner at position among the banners
 * the home shows (the home's view model of the screen); nothing while there is none.
 */
@Composable
fun MobileBannerCarouselItem(viewModelFactory: () -> ViewModelProvider.Factory, position: Int) {
    val viewModel: MainScreenViewModel = viewModel(factory = viewModelFactory())
    val state = viewModel.uiState.value as? MainScreenUiStateMain.Content ?: return
    val banner = state.data.filterIsInstance<BannersContentEntity>().getOrNull(position) ?: return
    ImageCoilComponent(
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(getAppDimens().value8dp)),
        data = LogoUrlDto(banner.imageUrl),
        contentScale = ContentScale.Crop,
    )
}
