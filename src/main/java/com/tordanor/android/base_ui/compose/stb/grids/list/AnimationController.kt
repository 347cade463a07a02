/*
 * Animates a batch of placed items toward their target Y offsets on the given coroutine scope, one
 * async child per item. Once all of them finish, it clears the state's scrolling-active and
 * blocked-by-update flags. A stored batch is replaced only when none of its animations is still
 * running.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.animation.core.tween
import com.tordanor.android.base_ui.compose.stb.grids.custom_lazy.CustomLazyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class AnimationController(private val scope: CoroutineScope, private val state: CustomLazyState) {

    /**
     * Batch being animated, shared by every runTranslation coroutine.
     */
    private val itemsForAnimateStorage = mutableListOf<PlaceableInfo>()

    private suspend fun updateItemsForAnimate(animateList: List<PlaceableInfo>) {
        // Keep the current items while any of their animations is still running
        if (itemsForAnimateStorage.any { last -> last.translationValue.animatableValue.isRunning } == true) {
            return
        }
        itemsForAnimateStorage.clear()
        itemsForAnimateStorage.forEach { oldItem ->
            oldItem.translationValue.animatableValue.stop()
        }
        itemsForAnimateStorage.addAll(animateList)
    }

    fun runTranslation(itemsForAnimate: List<PlaceableInfo>) {
        scope.launch {
            // When the old batch is still moving, the new list is ignored and the loop below runs
            // over the old batch again.
            updateItemsForAnimate(itemsForAnimate)
            itemsForAnimateStorage
                .map { item ->
                    async {
                        // Items already animating or already at targetY finish their async at
                        // once.
                        if (!item.translationValue.animatableValue.isRunning && item.translationValue.animatableValue.value != item.translationValue.targetY) {
                            item.translationValue.animatableValue.animateTo(
                                targetValue = item.translationValue.targetY,
                                animationSpec = tween(durationMillis = if (state.scrollIsBlockedByUpdateData) 300 else 350)
                            )
                        }
                    }
                }
                .awaitAll()
            state.updateIsScrollingActive(false)
            state.scrollIsBlockedByUpdateData = false
        }
    }
}
