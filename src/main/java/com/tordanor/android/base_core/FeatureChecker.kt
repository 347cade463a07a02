/*
 * Holds process-wide feature flags that start false and can be changed from outside only together,
 * through setupFeatureEnabling.
 */
package com.tordanor.android.base_core

object FeatureChecker {
    var isEpgEnable: Boolean = false
        private set
    var isCatchupEnable: Boolean = false
        private set
    var isLibraryEnable: Boolean = false
        private set
    var isMovieEnable: Boolean = false
        private set
    var isTvEnable: Boolean = false
        private set
    var isTvShowEnable: Boolean = false
        private set

    /**
     * Every flag is overwritten on each call, so any parameter left out resets that feature to
     * false rather than keeping its earlier value; for example, calling with only isTvEnable =
     * true turns EPG off even if it was on.
     */
    fun setupFeatureEnabling(
        isEpgEnable: Boolean = false,
        isTvEnable: Boolean = false,
        isMovieEnable: Boolean = false,
        isCatchupEnable: Boolean = false,
        isLibraryEnable: Boolean = false,
        isTvShowEnable: Boolean = false,
    ) {
        FeatureChecker.isEpgEnable = isEpgEnable
        FeatureChecker.isCatchupEnable = isCatchupEnable
        FeatureChecker.isLibraryEnable = isLibraryEnable
        FeatureChecker.isMovieEnable = isMovieEnable
        FeatureChecker.isTvEnable = isTvEnable
        FeatureChecker.isTvShowEnable = isTvShowEnable
    }
}
