package com.tordanor.android.base_core.domain

/**
 * Marker of a use case's domain model.
 */
interface BaseModel
