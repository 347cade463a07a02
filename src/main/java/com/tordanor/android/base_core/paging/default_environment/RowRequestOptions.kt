/*
 * Request options for a rows source, holding each RequestOptions value exactly as given, with
 * nothing derived.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

data class RowRequestOptions(
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    override val identityKey: String,
) : RequestOptions
