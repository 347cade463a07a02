/*
 * Checks that the app_name string id in the R classes of three library modules equals the app
 * module's own id, and that each id, read through the Robolectric application context, gives the
 * same text.
 */
package com.tordanor.android

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    /** The committed R classes of the library modules name the app's resources by fixed ids. */
    @Test
    fun committedIdsNameTheAppResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The app module's name is read once, as the text each library id must resolve to.
        val name = context.getString(co.appmastery.karostream.R.string.app_name)
        for (id in listOf(com.tordanor.android.base_core.R.string.app_name, com.tordanor.android.data_db.R.string.app_name, com.tordanor.android.data_net.R.string.app_name)) {
            assertEquals(co.appmastery.karostream.R.string.app_name, id)
            assertEquals(name, context.getString(id))
        }
    }
}
