package com.tordanor.android.base_ui.compose.stb.google_tv


class `HoweRowType$RecentlyUpdatedTvShows`(override val name: String, override val id: String) : Okio() {
    override val order: Int
        get() = 3

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `HoweRowType$RecentlyUpdatedTvShows`) return false
        // order is skipped because it never differs within this class.
        return name == other.name && id == other.id
    }

    /**
     * Constant order keeps hashes equal for equal objects; name hash 10, id hash 5 gives 9708.
     */
    override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()

    override fun toString(): String = "RecentlyUpdatedTvShows(name=$name, order=$order, id=$id)"
}
