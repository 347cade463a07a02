/*
 * Global mutable settings for EPG time windows, page and row sizes, and a maintenance interval.
 */
package com.tordanor.android.base_core

object ConfigValues {
    var EPG_RANGE_BEFORE_DAYS = 7
    var EPG_RANGE_AFTER_DAYS = 7

    /**
     * Stored as a negative offset, unlike the positive day counts above.
     */
    var EPG_SHORT_RANGE_IN_HOURS_BEFORE = -10
    var EPG_SHORT_RANGE_IN_HOURS_AFTER = 10

    var MAX_ITEMS_IN_HOME_PAGE_ROW = 36
    var TV_PAGE_SIZE = 16

    var EPG_PAGE_SIZE = 10

    var MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL = 5

    var MAINTENANCE_INTERVAL = 4.1399999999999995E6

}
