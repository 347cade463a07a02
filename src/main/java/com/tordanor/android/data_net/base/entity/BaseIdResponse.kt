/*
 * Maps an answer holding only an id to the domain IdDTO.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.IdDTO

data class BaseIdResponse(@SerializedName("id") val id: Int)

fun BaseIdResponse.transform(): IdDTO = IdDTO(id)
