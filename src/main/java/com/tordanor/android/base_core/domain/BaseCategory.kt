/*
 * Marker for categories; adds nothing beyond BaseNameEntity's id and name.
 */
package com.tordanor.android.base_core.domain

interface BaseCategory : BaseNameEntity
