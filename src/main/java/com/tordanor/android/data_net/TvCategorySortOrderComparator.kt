/*
 * Sorts TvCategory items ascending by sortOrder; compareValues ranks null below any value.
 */
package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.tv_core.TvCategory

class TvCategorySortOrderComparator : Comparator<TvCategory> {

    override fun compare(o1: TvCategory, o2: TvCategory): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
