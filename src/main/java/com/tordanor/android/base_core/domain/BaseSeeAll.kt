package com.tordanor.android.base_core.domain

/**
 * The "see all" card that ends a row.
 */
interface BaseSeeAll : BaseNameEntity
