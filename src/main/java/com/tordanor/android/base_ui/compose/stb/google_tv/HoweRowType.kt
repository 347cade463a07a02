/*
 * Models the three kinds of home rows as a sealed hierarchy: name and id come from the caller,
 * while each kind fixes its order as a constant getter. Each kind compares by name and id only,
 * since order is fixed per class and adds nothing there. Rows of different kinds are never equal,
 * even with the same name and id.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

/**
 * The kinds of Google TV home rows the app publishes. order decides which row is the app's default
 * channel: the lowest order wins.
 */
sealed class HoweRowType {
    abstract val name: String
    abstract val id: String
    abstract val order: Int

    class LastAddedMovies(override val name: String, override val id: String) : HoweRowType() {
        override val order: Int
            get() = 2

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LastAddedMovies) return false
            return name == other.name && id == other.id
        }

        /**
         * Folds name, order and id with factor 31, so the same name and id hash apart across
         * kinds. For example, order 2 here against 1 in MoviesYouMayLike shifts the hash by 31 ×
         * 31 = 961.
         */
        override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()

        override fun toString(): String = "LastAddedMovies(name=$name, order=$order, id=$id)"
    }

    class MoviesYouMayLike(override val name: String, override val id: String) : HoweRowType() {
        /**
         * Order 1 ranks this kind ahead of LastAddedMovies (2) and RecentlyUpdatedTvShows (3).
         */
        override val order: Int
            get() = 1

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MoviesYouMayLike) return false
            return name == other.name && id == other.id
        }

        override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()

        override fun toString(): String = "MoviesYouMayLike(name=$name, order=$order, id=$id)"
    }

    class RecentlyUpdatedTvShows(override val name: String, override val id: String) : HoweRowType() {
        override val order: Int
            get() = 3

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecentlyUpdatedTvShows) return false
            return name == other.name && id == other.id
        }

        override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()

        override fun toString(): String = "RecentlyUpdatedTvShows(name=$name, order=$order, id=$id)"
    }
}
