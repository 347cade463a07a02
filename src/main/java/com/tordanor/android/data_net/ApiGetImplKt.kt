/*
 * Holds the file-private cap on items requested by a global search.
 */
package com.tordanor.android.data_net

private const val GLOBAL_SEARCH_MAX_ITEMS = 100
