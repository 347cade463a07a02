/*
 * Groups the main-screen action types as nested subclasses of BaseAction. Each one compares by
 * value, so two separately built actions with the same fields count as equal. Hash codes fold the
 * same fields that equals checks, using the multiply-by-31 scheme.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

class MainScreenAction {
    class InitialAction : BaseAction() {
        /**
         * This is never set to anything but null, so equals treats every InitialAction as equal to
         * every other, and hashCode gives 0 for each.
         */
        val orderedRows: List<*>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InitialAction) return false
            // other passed the is-check above, so that is non-null and the !! calls never throw.
            val that = other as InitialAction?
            if (if (orderedRows != null) orderedRows != that!!.orderedRows else that!!.orderedRows != null) return false
            return true
        }

        override fun hashCode(): Int {
            return if (orderedRows != null) orderedRows.hashCode() else 0
        }
    }

    /**
     * Describes a partner product load by its source type and its selected sub-entity, and either
     * of these may be null.
     */
    class InitPartnersProductAction(val type: SourceDataType?, val subSelected: BaseNameEntity?) : BaseAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InitPartnersProductAction) return false
            val that = other as InitPartnersProductAction?
            if (this.type != that!!.type) return false
            return if (subSelected != that!!.subSelected) false else true
        }

        override fun hashCode(): Int {
            // On a nullable value, hashCode returns 0 for null, so a null field adds nothing to
            // its term. For example, with type null and subSelected hashing to 5, the result is
            // 31*0+5 = 5.
            var result: Int = type.hashCode()
            result = 31 * result + subSelected.hashCode()
            return result
        }
    }

    /**
     * Carries the source type, the sub-selection, a nested action and the navigation target, and
     * equals checks all four of them.
     */
    class SelectAction(val type: SourceDataType?, val subSelected: BaseNameEntity?, val action: Action?, val to: NavigationItems?) : BaseAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectAction) return false
            val that = other as SelectAction?
            if (this.type != that!!.type) return false
            if (this.subSelected != that!!.subSelected) return false
            if (this.action != that!!.action) return false
            return if (this.to !== that!!.to) false else true
        }

        override fun hashCode(): Int {
            // Uses the same 31-based fold as above, over all four fields in declaration order,
            // with each null field adding 0.
            var result: Int = type.hashCode()
            result = 31 * result + subSelected.hashCode()
            result = 31 * result + action.hashCode()
            result = 31 * result + to.hashCode()
            return result
        }
    }
}
