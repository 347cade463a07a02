package com.tordanor.android.data_net.vods

import com.google.gson.annotations.SerializedName

/**
 * A film or series category with its subcategories.
 */
data class OnDemandCategoryResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("parentCategory") val parentCategory: Int? = null,
    @SerializedName("views") val views: Int? = null,
    @SerializedName("subcategories") val subOnDemandCategories: List<OnDemandCategoryResponse>? = null,
)
