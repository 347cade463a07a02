/*
 * Maps fixed English labels to Android string resource ids and translates them through an
 * I18nEngine to serve as the app's AppDictionary. Matching ignores case because both the stored
 * keys and the incoming key are uppercased before lookup.
 */
package com.tordanor.android.utils

import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.localization.I18nEngine

/**
 * The application is held only so that its resources can be passed to the translation engine.
 */
class DictionaryTordanor(val applicationTordanor: ApplicationTordanor) : AppDictionary {

    /**
     * Keys are stored uppercased, so a lookup with "see all" matches "SEE ALL" and resolves
     * R.string.see_all. A new entry needs only a label and its resource.
     */
    val ids = hashMapOf(
            "ALL".uppercase() to R.string.all,
            "Others".uppercase() to R.string.other,
            "There are no items in this category".uppercase() to R.string.empty_category_placeholder,
            "Last Added".uppercase() to R.string.movies_last_added,
            "Featured TV Channels".uppercase() to R.string.channel_featured,
            "Featured Movies".uppercase() to R.string.movies_featured,
            "OFF".uppercase() to R.string.off,
            "Live Channels You May Like".uppercase() to R.string.live_channels_may_like,
            "Movies You May Like".uppercase() to R.string.movies_may_like,
            "Movies Extras".uppercase() to R.string.movies_bundle,
            "TV Shows Extras".uppercase() to R.string.series_bundle,
            "TV Channels Extras".uppercase() to R.string.channel_bundle,
            "See All".uppercase() to R.string.see_all,
    )

    /**
     * An unknown key yields an empty string rather than null. args is forwarded unchanged to
     * translateById.
     */
    override fun getStringFromRes(i18nEngine: I18nEngine, key: String, vararg args: String): String = ids[key.uppercase()]?.let { i18nEngine.translateById(applicationTordanor.resources, it, *args) } ?: ""
}
