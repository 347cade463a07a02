/*
 * Pairs a MainScreenModel with its Event as a single value. Equality, hashing and the string form
 * are all built from those two fields.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Event

class MainScreenModelValue(val model: MainScreenModel, val event: Event) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainScreenModelValue) return false
        val that = other as MainScreenModelValue?
        if (model != that!!.model) return false
        return if (event != that!!.event) false else true
    }

    override fun hashCode(): Int {
        // Both fields are non-null, so the result is 31 times the model's hash plus the event's
        // hash.
        var result: Int = model.hashCode()
        result = 31 * result + event.hashCode()
        return result
    }

    override fun toString(): String {
        return "MainScreenModelValue(" +
                "model=" + model +
                ", event=" + event +
                ")"
    }
}
