// Stand-in for com.moengage:moe-android-sdk (not served here): the attributes of a tracked event.
package com.moengage.core

class Properties() {
    /** The form the copied inbox helper builds (its Int is an R8 merge id); it starts empty too. */
    constructor(classId: Int) : this()

    private val attributes = LinkedHashMap<String, Any?>()

    /** Sets attribute [name] to [value]; a later value replaces an earlier one. */
    fun addAttribute(value: Any?, name: String): Properties {
        attributes[name] = value
        return this
    }

    override fun toString(): String = attributes.toString()
}
