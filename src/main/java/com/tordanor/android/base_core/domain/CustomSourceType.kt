/*
 * Models the kinds of custom content sources as a sealed hierarchy whose variants each pass a
 * CustomData up to SourceDataType. A variant either receives a ready CustomData or builds one from
 * its own fields (a live event status, a category or a search title). The base class then copies
 * style, refresh flag, description, content type, placement and title key out of that CustomData.
 * The typeId comes from the CustomData id, the status hash, the category id or a combined hash.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.media.BannersContentEntity

/**
 * Base-class fields are read from customData, so a subclass's overridden contentType or style only
 * matches the base value when it is also put into its CustomData.
 */
sealed class CustomSourceType(
    override val typeId: Int,
    override val defaultName: String,
    open val customData: CustomData,
) : SourceDataType(
    typeId = typeId,
    defaultName = defaultName,
    style = customData.style,
    refreshable = customData.refreshable,
    description = customData.description,
    contentType = customData.contentType,
    placementStyle = customData.placementStyle,
    localizedTitleKey = customData.localizedTitleKey,
) {
    /**
     * Id and title come straight from the given CustomData, and equality compares only that
     * CustomData.
     */
    data class CustomDataType(override val customData: CustomData) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData
    )

    /**
     * The typeId is the status hash alone, so two events with the same status and different titles
     * share a typeId while still being unequal as data objects.
     */
    data class CustomEventsType(
        val status: LiveEventStatus,
        val title: String,
        override val localizedTitleKey: String,
    ) : CustomSourceType(
        typeId = status.hashCode(),
        defaultName = title,
        customData = CustomData(
            id = status.hashCode(),
            title = title,
            contentType = CustomContentType.LiveEvent,
            description = "",
            refreshable = true,
            style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal),
            localizedTitleKey = localizedTitleKey,
            placementStyle = GridPlacementStyle.KinopoiskStyle,
        )
    )

    /**
     * The nullable bundleItem travels beside customData but plays no part in typeId or title.
     */
    data class CustomBundleType(val bundleItem: BundleItem?, override val customData: CustomData) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData
    )

    /**
     * The nullable bannerItem is carried like bundleItem, and id and title come only from
     * customData.
     */
    data class CustomBannerType(val bannerItem: BannersContentEntity?, override val customData: CustomData) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData
    )


    /**
     * The parentType is kept for callers but never reaches CustomData, which takes id and name
     * from category and is always refreshable.
     */
    data class CustomCategoryType(
        val parentType: SourceDataType?,
        val category: BaseCategory,
        override val contentType: CustomContentType,
        override val style: Style
    ) : CustomSourceType(
        typeId = category.id, defaultName = category.name,
        customData = CustomData(
            id = category.id, title = category.name, contentType = contentType, refreshable = true,
            style = style, localizedTitleKey = ""
        )
    )


    /**
     * Unlike CustomCategoryType, this variant is not refreshable and defaults to small horizontal
     * posters with the default placement.
     */
    data class CustomSubCategoryType(
        val category: BaseCategory,
        override val contentType: CustomContentType,
        override val style: Style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal),
    ) : CustomSourceType(
        typeId = category.id, defaultName = category.name,
        customData = CustomData(
            id = category.id, title = category.name, contentType = contentType, refreshable = false, style = style, localizedTitleKey = "", placementStyle = GridPlacementStyle.DefaultStyle
        )
    )

    /**
     * The default typeId is the sum of two hashes, which wraps on Int overflow; hashes 5 and 7
     * give 12. The searchData does not enter the typeId.
     */
    data class CustomSearchType(
        val title: String,
        override val contentType: CustomContentType,
        val searchData: SearchData,
        override val typeId: Int = contentType.hashCode() + title.hashCode(),
        override val style: Style
    ) : CustomSourceType(
        typeId = typeId,
        defaultName = title,
        customData = CustomData(
            id = typeId,
            title = title,
            contentType = contentType,
            description = "",
            refreshable = true,
            style = style,
            localizedTitleKey = "",
            placementStyle = GridPlacementStyle.DefaultStyle,
        )
    )
}
