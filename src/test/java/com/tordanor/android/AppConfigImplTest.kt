package com.tordanor.android

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.utils.SystemProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The configuration over the app's shared preferences.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = TordanorSharedPreferences(context)
    private val config = AppConfigImpl(SystemProviderImpl(context), prefs)

    @Test
    fun theServerRelaxDelayLevelIsStoredWithTheTimeItWasSet() {
        val before = System.currentTimeMillis()
        config.setServerRelaxDelayLevel(3)

        assertEquals(3, config.serverRelaxDelayLevel)
        assertTrue(prefs.getServerRelaxDelayLastTime() >= before)
        assertEquals(prefs.getServerRelaxDelayLastTime(), config.serverRelaxDelayLastTime)
    }
}
