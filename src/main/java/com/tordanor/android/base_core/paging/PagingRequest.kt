/*
 * Marker interface with no members, so any type can implement it to count as a paging request.
 */
package com.tordanor.android.base_core.paging

interface PagingRequest
