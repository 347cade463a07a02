/*
 * Two constant string identifiers for paging source items, one default and one for rows.
 */
package com.tordanor.android.base_core.paging

const val pagingSourceDefaultItemsId: String = "1"
const val pagingSourceRowsItemsId: String = "2"
