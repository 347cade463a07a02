/*
 * Checks the plural lookup getQuantityString does on Translations fields. A quantity of 1 reads
 * the _one field and any other quantity reads the _other field. A value written into a field
 * replaces its default and takes the format arguments.
 */
package com.tordanor.android.base_core.domain.localization

import org.junit.Assert.assertEquals
import org.junit.Test

class TranslationsTest {
    /**
     * Builds a Plural from the two reflected fields name_one and name_other.
     */
    private fun plural(name: String) =
        Plural(Translations::class.java.getDeclaredField("${name}_one"), Translations::class.java.getDeclaredField("${name}_other"))

    @Test
    fun pluralTakesOneForOneAndOtherOtherwise() {
        val translations = Translations()
        assertEquals("Day", getQuantityString(translations, plural("day"), 1))
        assertEquals("Days", getQuantityString(translations, plural("day"), 3))
    }

    @Test
    fun storedTranslationReplacesTheDefaultAndTakesItsParameters() {
        val translations = Translations()
        // As the i18n data source fills it: by field name.
        Translations::class.java.getDeclaredField("minute_other").apply { isAccessible = true }.set(translations, "%s Minuten")
        assertEquals("5 Minuten", getQuantityString(translations, plural("minute"), 5, 5))
        assertEquals("Minute", getQuantityString(translations, plural("minute"), 1, 1))
    }
}
