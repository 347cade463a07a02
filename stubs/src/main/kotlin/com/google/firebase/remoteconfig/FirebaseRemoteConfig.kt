// Stand-in for com.google.firebase:firebase-config (not served here): Remote Config answering from
// the in-app defaults set from an XML resource (<defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>)
// and the values activated over them. Its backend is the plainest there is: the values a run sets
// (backendValues) are what a fetch brings, and activation makes them the answers.
package com.google.firebase.remoteconfig

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()
    private val activated = ConcurrentHashMap<String, String>()

    /** The values the last fetch brought, until they are activated. */
    @Volatile
    private var fetched: Map<String, String>? = null

    private val updateListeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    @Volatile
    private var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    /** Replaces the defaults with the entries of the XML resource [resourceId]. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val entries = HashMap<String, String>()
        appContext().resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            key?.let { entries[it] = value.orEmpty() }
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
            }
        }
        defaults.clear()
        defaults.putAll(entries)
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Fetches the backend's values and activates them; true only if activation changed the values. */
    fun fetchAndActivate(): Task<Boolean> {
        fetched = HashMap(backendValues)
        return activate()
    }

    /** Activates the last fetched values (once); true only if that changed the values. */
    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        fetched = null
        val changed = values != activated
        activated.clear()
        activated.putAll(values)
        return Tasks.forResult(changed)
    }

    /** Registers [listener] for real-time updates, which never come on this host. */
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        updateListeners.add(listener)
        return ConfigUpdateListenerRegistration { updateListeners.remove(listener) }
    }

    /** The activated value of [key], else its default, or "" when it has none. */
    fun getString(key: String): String = (activated[key] ?: defaults[key]).orEmpty()

    /** "1", "true", "t", "yes", "y" and "on" read as true (any case); anything else as false. */
    fun getBoolean(key: String): Boolean = (activated[key] ?: defaults[key])?.lowercase() in TRUE_VALUES

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        private val instance = FirebaseRemoteConfig()

        /** The backend's values, by key: what the next fetch brings (a run sets them; none by default). */
        @JvmStatic
        val backendValues = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /** The default FirebaseApp's context, or the application's when no FirebaseApp is set up. */
        @SuppressLint("PrivateApi")
        private fun appContext(): Context = try {
            FirebaseApp.getInstance().applicationContext
        } catch (e: IllegalStateException) {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        /** 12 hours unless set. */
        var minimumFetchIntervalInSeconds: Long = 43200L

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

/** The keys a real-time update changed. */
interface ConfigUpdate {
    val updatedKeys: Set<String>
}

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

/** Removes the listener it was returned for. */
fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : FirebaseException(message)
