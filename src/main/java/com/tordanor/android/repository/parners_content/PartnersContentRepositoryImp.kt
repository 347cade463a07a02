/*
 * Fetches partner products through the network source's api and keeps the content of the latest
 * by-row fetch in memory. getPartnersProductList then returns that list without a new request
 * until clearPartnersProductList empties it.
 */
package com.tordanor.android.repository.parners_content

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProduct
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

class PartnersContentRepositoryImp(private val netSource: PartnersContentNetSource) : PartnersContentRepository {

    /**
     * Starts empty, and each by-row fetch replaces it rather than adding to it.
     */
    private var partnersProductList: List<PartnersProduct> = emptyList()

    override suspend fun getPartnersDataByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<PartnersProduct>> {
        return netSource.api.getPartnersProductContentByRow(data, model).apply {
            // If the result has null data or null content, the cache is reset to empty instead of
            // keeping the previous list.
            partnersProductList = this.data?.content ?: emptyList()
        }
    }

    override suspend fun getPartnersProductById(productId: Int): DataResult<Any> {
        return netSource.api.getPartnersProductById(productId)
    }

    override fun clearPartnersProductList() {
        partnersProductList = emptyList()
    }

    override fun getPartnersProductList(): List<PartnersProduct> = partnersProductList
}
