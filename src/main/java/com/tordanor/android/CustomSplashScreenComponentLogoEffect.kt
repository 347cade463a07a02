/*
 * Bundles several unrelated callbacks into one function object whose seven slots change meaning
 * with classId. The variants are a logo load run as a DisposableEffect (0), a picture-in-picture
 * trigger (4), a DirectionCenter/Enter key handler that imitates press and click (1), an email
 * keyboard input handler (2) and a settings list builder (3). The secondary constructors only
 * reorder their arguments into those slots, so the primary constructor's parameter names fit
 * variant 0 alone. invoke casts its argument and the slots of the chosen variant, and a slot
 * holding the wrong type throws ClassCastException. The effect variants return a
 * DisposableEffectResult whose dispose runs when the effect leaves composition.
 */
package com.tordanor.android

import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsMainScreenItem
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/**
 * With classId 2 the primary constructor is called directly. Its slots then hold: scope, the
 * empty-input callback; loader, a StbKeyboardController; drawableValue, the text state; context,
 * the email field type; logoUrl, the Pattern; and updateDrawableValue, the validity flag.
 */
class CustomSplashScreenComponentLogoEffect(
    private val classId: Int,
    private val scope: Any?,
    private val loader: Any?,
    private val drawableValue: Any?,
    private val context: Any?,
    private val logoUrl: Any?,
    private val updateDrawableValue: Any?,
) : (Any?) -> Any? {

    /**
     * Builds variant 4. activity goes to loader, currentMedia to drawableValue, lifecycleState to
     * context, componentActivity to logoUrl and paramsBuilder to updateDrawableValue, and
     * onDisposeEffect reads them back from those slots.
     */
    constructor(
        activity: MobilePipActivity,
        scope: CoroutineScope,
        currentMedia: MutableState<*>,
        lifecycleState: MutableState<*>,
        componentActivity: ComponentActivity,
        paramsBuilder: PictureInPictureParams.Builder,
    ) : this(4, scope, activity, currentMedia, lifecycleState, componentActivity, paramsBuilder)

    /**
     * Builds variant 3 with a shuffled order. items goes to scope, firstState to loader,
     * thirdAction to drawableValue, secondState to context, secondAction to logoUrl and
     * firstAction to updateDrawableValue, and invoke undoes the same mapping.
     */
    constructor(
        items: List<*>,
        firstState: SettingsDomainState,
        secondState: SettingsDomainState,
        firstAction: Function1<*, *>,
        secondAction: Function1<*, *>,
        thirdAction: KFunction<*>,
    ) : this(3, items, firstState, thirdAction, secondState, secondAction, firstAction)

    /**
     * Builds variant 1. onLongClick goes to loader, size to drawableValue, interactionSource to
     * context, pressInteraction to logoUrl and onClick to updateDrawableValue.
     */
    constructor(
        scope: CoroutineScope,
        onLongClick: () -> Unit,
        size: MutableState<*>,
        interactionSource: MutableInteractionSource,
        pressInteraction: MutableState<*>,
        onClick: () -> Unit,
    ) : this(1, scope, onLongClick, size, interactionSource, pressInteraction, onClick)

    /**
     * Only classId 0 starts the logo load. Every other id takes the picture-in-picture path and
     * needs the slots laid out as in variant 4.
     */
    fun onDisposeEffect(dse: DisposableEffectScope): DisposableEffectResult {
        when (classId) {
            0 -> {
                // The load runs on Dispatchers.IO. Its job goes into CoroutineJobDisposable, so
                // disposing the effect cancels it.
                val job = (scope as CoroutineScope).launch(Dispatchers.IO) {
                    requestLogo(
                        loader as ImageLoader,
                        context as Context,
                        logoUrl as LogoUrlDto,
                        drawableValue as MutableState<Drawable?>,
                        updateDrawableValue as (Drawable?) -> Unit
                    )
                }
                return CoroutineJobDisposable(job)
            }

            else -> {
                val currentMedia = (drawableValue as State<TordanorMediaObject?>).value

                // Example: TV media waits 600 ms whatever isNeedDelay holds. Other media waits 600
                // ms only when isNeedDelay == true, and any other value gives 300.
                val delay: Long = if (currentMedia?.mediaStatisticsType == MediaStatisticsType.TV ||
                    (loader as MobilePipActivity).isNeedDelay == true
                ) {
                    600
                } else {
                    300
                }

                // The lifecycle state is read once, when the effect starts. If it is not RESUMED,
                // nothing is scheduled, and a later resume starts no delay unless the effect runs
                // again.
                val resumed = (context as State<Lifecycle.State>).value
                if (resumed == androidx.lifecycle.Lifecycle.State.RESUMED
                ) {
                    (scope as CoroutineScope).launch {
                        // Launched in the stored scope, not in the effect, so disposing the effect
                        // does not stop a pending switch.
                        PipDelay(
                            delay,
                            logoUrl as ComponentActivity,
                            updateDrawableValue as PictureInPictureParams.Builder
                        )
                    }
                }

                return MobilePipActivityDisposable()
            }
        }
    }

    override fun invoke(argument: Any?): Any? {
        when (classId) {
            0 -> return onDisposeEffect(argument as DisposableEffectScope)

            1 -> {
                val keyEvent = argument as androidx.compose.ui.input.key.KeyEvent
                val nativeKeyEvent: KeyEvent = keyEvent.nativeKeyEvent
                val keys = listOf(Key.DirectionCenter, Key.Enter)
                // Only DirectionCenter and Enter are handled. Any other key returns false and is
                // left for other handlers.
                if (!keys.contains(Key(nativeKeyEvent.keyCode))) {
                    return false
                }
                when (keyEvent.type) {
                    KeyEventType.KeyDown -> {
                        // Press at the center of the component
                        val sizeState = drawableValue as State<IntSize>
                        // Example: a component measured at 200 by 80 gets its press at Offset(100,
                        // 40).
                        val press = PressInteraction.Press(
                            Offset(sizeState.value.width / 2f, sizeState.value.height / 2f)
                        )
                        val interactionSource = context as MutableInteractionSource
                        (scope as CoroutineScope).launch {
                            // The emit runs in a coroutine, so it may reach the interaction source
                            // after this handler returns. The state write that follows happens at
                            // once.
                            interactionSource.emit(press)
                        }
                        (logoUrl as MutableState<PressInteraction.Press?>).value = press
                        // onLongClick runs only for KeyDown events that Android flags as long
                        // presses. Each KeyDown also replaces the stored press with a new one.
                        if (nativeKeyEvent.isLongPress) {
                            (loader as () -> Unit).invoke()
                        }
                    }

                    KeyEventType.KeyUp -> {
                        val press = (logoUrl as MutableState<PressInteraction.Press?>).value
                        // A KeyUp with no stored press does nothing, yet still returns true and
                        // consumes the event.
                        if (press != null) {
                            (logoUrl as MutableState<PressInteraction.Press?>).value = null
                            val onClick = updateDrawableValue as () -> Unit
                            val coroutineScope = scope as CoroutineScope
                            val interactionSource = context as MutableInteractionSource
                            onClick.invoke()
                            coroutineScope.launch {
                                interactionSource.emit(PressInteraction.Release(press))
                            }
                        }
                    }

                    else -> return false
                }
                // Reached only for KeyDown and KeyUp, marking the event as consumed.
                return true
            }

            2 -> {
                // A null or empty input leaves the text alone and runs the callback held in scope
                // instead.
                val input = argument as String?
                if (!input.isNullOrEmpty()) {
                    // Each non-empty input is appended, so "a" then "@" gives "a@". The whole text
                    // is then pushed to the keyboard controller as Email field data.
                    val text = drawableValue as MutableState<String>
                    text.value = text.value + input
                    (loader as StbKeyboardController).updateFieldData(text.value, context as KeyboardFieldType.Email)
                    // The flag comes from matches(), so the whole text must fit the Pattern, not
                    // just a part of it.
                    if (text.value.length > 0) {
                        (updateDrawableValue as MutableState<Boolean>).value =
                            (logoUrl as Pattern).matcher(text.value).matches()
                    }
                } else {
                    (scope as () -> Unit).invoke()
                }
                return Unit
            }

            3 -> {
                val lazyListScope = argument as LazyListScope
                val items = scope as List<Any?>
                val firstState = loader as SettingsDomainState
                val secondState = context as SettingsDomainState
                val firstAction = updateDrawableValue as Function1<*, *>
                val secondAction = logoUrl as Function1<*, *>
                val thirdAction = drawableValue as KFunction<*>
                // itemsIndexed adds one lazy item per list entry. Each item receives the whole
                // list and its own index as well as the entry.
                lazyListScope.itemsIndexed(items) { index, item ->
                    StbSettingsMainScreenItem(
                        items,
                        index,
                        item,
                        firstState,
                        secondState,
                        firstAction,
                        secondAction,
                        @Suppress("UNCHECKED_CAST") (thirdAction as KFunction1<SettingsAction, Unit>)
                    )
                }
                return Unit
            }

            else -> return onDisposeEffect(argument as DisposableEffectScope)
        }
    }
}

/**
 * Puts the activity into picture-in-picture after delayMs, unless it is already there or the
 * device refuses.
 */
private suspend fun PipDelay(delayMs: Long, activity: ComponentActivity, paramsBuilder: PictureInPictureParams.Builder) {
    // The delay suspends the calling coroutine, so cancelling its scope before the delay ends
    // skips the switch.
    delay(delayMs)
    // Checked after the wait, so a switch made during the delay is taken into account.
    if (activity.isInPictureInPictureMode) return
    try {
        activity.enterPictureInPictureMode(paramsBuilder.build())
    } catch (e: IllegalStateException) {
        // Only IllegalStateException is caught and logged, and the activity keeps its current
        // mode.
        SPlog.e("MobilePipActivity", "picture-in-picture not available $e")
    }
}

/**
 * The picture-in-picture effect keeps nothing to release: its delay runs in the activity's scope.
 */
private class MobilePipActivityDisposable : DisposableEffectResult {
    override fun dispose() {}
}
