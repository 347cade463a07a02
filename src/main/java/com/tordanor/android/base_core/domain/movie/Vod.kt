package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * A film-library entry: a film, a series or one of their categories.
 */
interface Vod : BaseNameEntity
