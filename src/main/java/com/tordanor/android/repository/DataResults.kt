package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

/**
 * The same result typed for the row interfaces that hand their pages on as DataResult<Any>
 * (a nullable payload is not a DataResult<Any> by variance alone).
 */
fun DataResult<*>.asAnyResult(): DataResult<Any> = DataResult(requestStatus, data)

/**
 * A featured carousel page (items typed Any?) as a page of entities; items that are not entities
 * are left out.
 */
fun DataResult<Content<Any?>>.ofEntities(): DataResult<Content<BaseNameEntity>> =
    DataResult(requestStatus, data?.let { page ->
        Content(page.number, page.size, page.last, page.totalPages, page.first, page.content?.filterIsInstance<BaseNameEntity>(),
            page.totalElements, page.numberOfElements, page.sort, page.nextCursor)
    })
