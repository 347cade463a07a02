/*
 * Reads the stored TV categories from the live repository's database source.
 */
package com.tordanor.android.repository

import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

suspend fun TVRepositoryImpl.getOldCategoryList() = (liveRepository as LiveRepositoryImpl).dbSource.getTvCategories()
