/*
 * Holds a partner product from the server and maps it to domain types, either singly or as a page.
 */
package com.tordanor.android.data_net.partners_content

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProduct
import com.tordanor.android.data_net.base.entity.ContentResponse

/**
 * A product of a partner service the subscriber can get through the app.
 */
data class PartnersProductResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("externalId") val externalId: String? = null,
)

/**
 * A missing name becomes an empty string, and the description is not carried over.
 */
fun PartnersProductResponse.transform(): PartnerProductItem = PartnerProductItem(id, name ?: "", imageUrl, externalId = externalId)

/**
 * The paging fields are copied as given. A null content list becomes an empty one while the counts
 * stay as the server sent them.
 */
fun ContentResponse<PartnersProductResponse>.transformToPartnersProduct(): Content<PartnersProduct> = Content(
    number, size, last, totalPages, first,
    content?.map { it.transform() } ?: emptyList(),
    totalElements, numberOfElements,
)
