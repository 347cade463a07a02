/*
 * Holds the arguments of a full-description composable and replays them into one of three
 * composables each time it is invoked with a Composer, acting as a Function2<Composer, Int, Unit>.
 * classId is fixed at construction and chooses the target. On every call, the stored changed flags
 * get bit 0 set and pass through updateChangedFlags. Because every field is immutable, each
 * invocation renders the same arguments, and only the Composer passed in differs.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class StbVodFullDescriptionContentLambda(
    val modifier: Modifier,
    val name: String,
    val labelRow: String,
    val description: String,
    val directors: String,
    val stars: String,
    val changed: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    // classId selects which description composable is restarted.
    override fun invoke(composer: Composer, value: Int) {
        // 0 calls StbOnDemandFullDescription and 1 calls the mobile content. Any other value,
        // negatives included, reaches StbVodFullDescriptionContent.
        when (classId) {
            0 -> {
                StbOnDemandFullDescription(
                    modifier = modifier,
                    name = name,
                    labelRow = labelRow,
                    description = description,
                    directors = directors,
                    stars = stars,
                    composer = composer,
                    changed = updateChangedFlags(changed or 0x1)
                )
            }

            1 -> {
                MobileOnDemandFullDescriptionContent(
                    modifier = modifier,
                    name = name,
                    labelRow = labelRow,
                    description = description,
                    directors = directors,
                    stars = stars,
                    composer = composer,
                    changed = updateChangedFlags(changed or 0x1)
                )
            }

            else -> {
                StbVodFullDescriptionContent(
                    modifier = modifier,
                    name = name,
                    labelRow = labelRow,
                    description = description,
                    directors = directors,
                    stars = stars,
                    composer = composer,
                    changed = updateChangedFlags(changed or 0x1)
                )
            }
        }
    }
}
