/*
 * Loads bundles page by page for a bundle type or for a custom row, and refreshes one bundle.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

interface BundleRepository {
    suspend fun getBundles(model: BaseRequestModel, type: CustomSourceType.CustomBundleType): DataResult<Content<BundleItem>>

    /**
     * needToSave lets the caller choose whether the loaded page is stored.
     */
    suspend fun getCustomBundlesData(customData: CustomData, currentPageRequestModel: BaseRequestModel, needToSave: Boolean): DataResult<Content<BundleItem>>

    /**
     * Refreshes a bundle from an item it already has.
     */
    suspend fun updateSingleBundle(item: BundleItem, type: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    /**
     * Refreshes a bundle knowing only its id.
     */
    suspend fun updateSingleBundleById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem>
}
