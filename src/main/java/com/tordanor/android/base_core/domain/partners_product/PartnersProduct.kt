package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

/**
 * A partner's product (another service sold with the subscription) as the partner rows and their
 * products list hold it: the row's items are PartnerProductItems.
 */
interface PartnersProduct : BaseNameEntity

/**
 * A partner product as a home row shows it: whether the subscriber has it active, its prices and
 * purchase, and the payment system's id.
 */
data class PartnerProductItem(
    override val id: Int,
    override val name: String,
    val imageUrl: String? = null,
    var isActive: Boolean? = null,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val externalId: String? = null,
) : PartnersProduct

/**
 * How to reach a bought partner product: its address and the activation code.
 */
data class PartnerProductAccess(val url: String?, val activationCode: String?)

interface PartnersContentRepository {
    suspend fun getPartnersDataByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<PartnersProduct>>

    suspend fun getPartnersProductById(productId: Int): DataResult<Any>

    fun clearPartnersProductList()

    fun getPartnersProductList(): List<PartnersProduct>
}
