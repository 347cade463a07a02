/*
 * Runs one of three behaviours, picked by the integer tag that each secondary constructor fixes,
 * from a single one-argument function object. The constructors put their inputs into the nine
 * untyped slots in their own order, and invoke casts param and those slots back to concrete types.
 * Tag 0 takes a frame time and runs one pass of recomposition, moving compositions through the
 * recompose, insert, apply, late-apply and complete collections. Tag 1 takes a key event, turns it
 * into scrolling, focus, nav bar or forwarding actions, and returns whether it was consumed. Any
 * other tag takes a LazyListScope and registers list items on it.
 */
package androidx.compose.runtime

import android.os.Trace

import androidx.collection.MutableScatterSet
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.fastForEach
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_ui.presentation.mobile.compose.`MobileSettingsChangePasswordKt$MobileSettingsChangePassword$onSubmit$1`

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

/**
 * Shared function class: [invokeFunction] 0 handles a frame of the recomposer loop, 1 handles key
 * events of the vertical rows component, 2 builds the items of a settings list.
 */
class RecomposeAndApplyChangesFunction private constructor(
    val invokeFunction: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?,
    val arg7: Any?,
    val arg8: Any?,
    val arg9: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Tag 0: the slots arg1 to arg9 hold the parameters in declaration order, and the frame branch
     * of invoke reads them back by the same positions, so changing the order on either side breaks
     * the casts there. The caller owns the collections, and each call clears and refills them.
     */
    constructor(
        recomposer: Recomposer,
        modifiedValues: MutableScatterSet<Any>,
        alreadyComposed: MutableScatterSet<ControlledComposition>,
        toRecompose: MutableList<ControlledComposition>,
        toInsert: MutableList<MovableContentStateReference>,
        toLateApply: MutableScatterSet<ControlledComposition>,
        toApply: MutableList<ControlledComposition>,
        toComplete: MutableScatterSet<ControlledComposition>,
        modifiedValuesSet: Set<Any>,
    ) : this(
        0,
        recomposer,
        modifiedValues,
        alreadyComposed,
        toRecompose,
        toInsert,
        toLateApply,
        toApply,
        toComplete,
        modifiedValuesSet
    )

    /**
     * Tag 2: the slot order differs from the parameter order. arg1 to arg3 hold string1 to
     * string3, arg4 holds items, arg5 mutableState, arg6 string4, arg7 function, arg8
     * internalGlobalStates and arg9 kFunction. The list branch of invoke casts according to this
     * mapping.
     */
    constructor(
        items: List<Any?>,
        string1: String,
        string2: String,
        string3: String,
        string4: String,
        internalGlobalStates: InternalGlobalStates,
        mutableState: MutableState<Any?>,
        function: () -> Unit,
        kFunction: KFunction<Unit>,
    ) : this(
        2,
        string1,
        string2,
        string3,
        items,
        mutableState,
        string4,
        function,
        internalGlobalStates,
        kFunction
    )

    /**
     * Tag 1: arg1 is keyEventInterceptor, arg2 navBarController, arg3 focusRequester, arg4
     * focusItems, arg5 keyEventsEngine, arg6 rowsState, arg7 centerKeyInterceptor, arg8
     * componentController and arg9 onItemClick. The key branch depends on these positions.
     */
    constructor(
        keyEventInterceptor: (KeyEvent) -> Boolean,
        navBarController: NavBarController,
        focusRequester: FocusRequester,
        rowsState: LazyRowsState,
        componentController: StbRowsVerticalComponentController,
        focusItems: Map<Int, FocusItemValues>,
        keyEventsEngine: StbKeyEventsEngine,
        centerKeyInterceptor: () -> Boolean,
        onItemClick: (Any?) -> Boolean,
    ) : this(
        1,
        keyEventInterceptor,
        navBarController,
        focusRequester,
        focusItems,
        keyEventsEngine,
        rowsState,
        centerKeyInterceptor,
        componentController,
        onItemClick
    )

    /**
     * The casts are unchecked, so a param of the wrong kind for the tag fails with
     * ClassCastException at the first cast. Tag 0 expects a Number, tag 1 a KeyEvent, and the rest
     * a LazyListScope.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        if (invokeFunction == 0) {
            // Any Number is accepted and widened to Long, so a boxed Int frame time works as well.
            val invokeParam = (param as Number).toLong()
             val recomposer = arg1 as Recomposer
             // Frame broadcasting and the apply notifications run only when something awaits a
             // frame, so frames without animation waiters skip this trace section entirely.
             if (recomposer.hasBroadcastFrameClockAwaiters) {
                 Trace.beginSection("Recomposer:animation")
                 try {
                     // Propagate the frame time to anything that's waiting for it.
                     recomposer.broadcastFrameClock.sendFrame(invokeParam)
                     // Ensure any global changes are observed
                     Snapshot.sendApplyNotifications()
                 } finally {
                     // Closing the section in finally keeps trace sections balanced even if
                     // sendFrame or the notifications throw.
                     Trace.endSection()
                 }
             }

             val modifiedValues = arg2 as MutableScatterSet<Any>
             val alreadyComposed = arg3 as MutableScatterSet<ControlledComposition>
             val toRecompose = arg4 as MutableList<ControlledComposition>
             val toInsert = arg5 as MutableList<MovableContentStateReference>
             val toLateApply = arg6 as MutableScatterSet<ControlledComposition>
             val toApply = arg7 as MutableList<ControlledComposition>
             val toComplete = arg8 as MutableScatterSet<ControlledComposition>
             // This set is used only as the argument to observesAnyOf when the loop below looks
             // for further compositions to recompose.
             val modifiedValuesSet = arg9 as Set<Any>


             Trace.beginSection("Recomposer:recompose")
             try {
                 recomposer.recordComposerModifications()
                 // The copy and the clear both happen under stateLock, so invalidations added from
                 // another thread are either taken here or left for a later scan, and none is
                 // taken twice.
                 synchronized(recomposer.stateLock) {
                     recomposer.compositionInvalidations.forEach { toRecompose.add(it) }
                     recomposer.compositionInvalidations.clear()
                 }

                 // Values and compositions left from an earlier frame are dropped so they can
                 // neither trigger nor suppress recomposition in this one.
                 modifiedValues.clear()
                 alreadyComposed.clear()

                 // Recomposing can modify state and add new work, so this loop repeats until a
                 // pass leaves no compositions to recompose and no movable content to insert.
                 while (toRecompose.isNotEmpty() || toInsert.isNotEmpty()) {
                     try {
                         // performRecompose yields a composition only when it produced changes to
                         // apply. Every composition tried is still recorded in alreadyComposed,
                         // which keeps it out of later passes of this frame.
                         toRecompose.fastForEach { composition ->
                             recomposer.performRecompose(
                                 composition,
                                 modifiedValues
                             )?.let {
                                 toApply += it
                             }
                             alreadyComposed.add(composition)
                         }
                     } catch (e: Exception) {
                         // A failed recomposition is reported as recoverable, then all shared
                         // collections are reset and the frame is abandoned without applying
                         // anything.
                         recomposer.processCompositionError(e, recoverable = true)
                         recomposer.clearRecompositionState(
                             toRecompose,
                             toInsert,
                             toApply,
                             toLateApply,
                             toComplete,
                             modifiedValues,
                             alreadyComposed,
                         )
                         return Unit
                     } finally {
                         // Clearing in finally means processed entries never run again, on the
                         // success path or the error path alike.
                         toRecompose.clear()
                     }

                     // A rescan is needed only if recomposition wrote state or new invalidations
                     // arrived while it ran.
                     if (modifiedValues.isNotEmpty() || recomposer.compositionInvalidations.isNotEmpty()) {
                         synchronized(recomposer.stateLock) {
                             // A known composition is queued only if it has not been composed in
                             // this frame and reads any of the modified values.
                             recomposer.knownCompositions.fastForEach { value ->
                                 if (value !in alreadyComposed &&
                                     value.observesAnyOf(
                                         modifiedValuesSet
                                     )) {
                                     toRecompose.add(value)
                                 }
                             }

                             // Move pending invalidations that are not handled yet into toRecompose
                             var index = 0
                             // The index advances only when nothing is removed, because removeAt
                             // shifts the next element into the current slot. For example, with
                             // [A, B] where A is already composed, A is kept and the index moves
                             // to 1; B is then queued and removed, the size drops to 1 and the
                             // loop ends with [A].
                             while (index < recomposer.compositionInvalidations.size) {
                                 val invalidation = recomposer.compositionInvalidations[index]
                                 if (invalidation !in alreadyComposed && invalidation !in toRecompose) {
                                     toRecompose.add(invalidation)
                                     recomposer.compositionInvalidations.removeAt(index)
                                 } else index++
                             }
                         }
                     }

                     // Movable content is inserted only once no recomposition is pending, so
                     // insertion works on compositions that are settled for this pass.
                     if (toRecompose.isEmpty()) {
                         try {
                             recomposer.fillToInsert(toInsert)
                             // Inserting values can queue more inserts, so fillToInsert is called
                             // again after each batch until none remain. Every result is collected
                             // for late apply.
                             while (toInsert.isNotEmpty()) {
                                 toLateApply += recomposer.performInsertValues(toInsert, modifiedValues)

                                 recomposer.fillToInsert(toInsert)
                             }
                         } catch (e: Exception) {
                             // Failures here are handled the same way as failed recompositions:
                             // reported as recoverable, state cleared, frame abandoned.
                             recomposer.processCompositionError(e, recoverable = true)
                             recomposer.clearRecompositionState(
                                 toRecompose,
                                 toInsert,
                                 toApply,
                                 toLateApply,
                                 toComplete,
                                 modifiedValues,
                                 alreadyComposed,
                             )
                             return Unit
                         }
                     }
                 }

                 if (toApply.isNotEmpty()) {
                     try {
                         // All compositions with changes are added to toComplete before any
                         // applyChanges runs.
                         toApply.fastForEach { toComplete += it }

                         toApply.fastForEach { composition -> composition.applyChanges() }
                     } catch (e: Exception) {
                         // Errors while applying use the default recoverability, unlike the
                         // recompose and insert failures above, and then reset all collections.
                         recomposer.processCompositionError(e)
                         recomposer.clearRecompositionState(
                             toRecompose,
                             toInsert,
                             toApply,
                             toLateApply,
                             toComplete,
                             modifiedValues,
                             alreadyComposed,
                         )
                         return Unit
                     } finally {
                         // toApply is emptied whether or not applying succeeded.
                         toApply.clear()
                     }
                 }


                 if (toLateApply.isNotEmpty()) {
                     try {
                         // Late changes run after every regular apply. Because toComplete is a
                         // set, a composition present in both toApply and toLateApply is notified
                         // only once below.
                         toComplete += toLateApply
                         toLateApply.forEach { composition -> composition.applyLateChanges() }
                     } catch (e: Exception) {
                         recomposer.processCompositionError(e)
                         recomposer.clearRecompositionState(
                             toRecompose,
                             toInsert,
                             toApply,
                             toLateApply,
                             toComplete,
                             modifiedValues,
                             alreadyComposed,
                         )
                         return Unit
                     } finally {
                         toLateApply.clear()
                     }
                 }

                 // Each composition that applied regular or late changes in this frame gets
                 // exactly one changesApplied call, and the set is emptied in finally.
                 if (toComplete.isNotEmpty()) {
                     try {
                         // Notify each composition that changes have been applied
                         toComplete.forEach { composition -> composition.changesApplied() }
                     } catch (e: Exception) {
                         recomposer.processCompositionError(e)
                         recomposer.clearRecompositionState(
                             toRecompose,
                             toInsert,
                             toApply,
                             toLateApply,
                             toComplete,
                             modifiedValues,
                             alreadyComposed,
                         )
                         return Unit
                     } finally {
                         toComplete.clear()
                     }
                 }

                 synchronized(recomposer.stateLock) {
                     // Derived recomposer state is recomputed under the lock only after the whole
                     // frame has been applied.
                     recomposer.deriveStateLocked()
                 }

                 Snapshot.current.notifyObjectsInitialized()

                 // Per-frame bookkeeping is reset so the next call starts empty and
                 // compositionsRemoved does not carry into the next frame.
                 alreadyComposed.clear()
                 modifiedValues.clear()
                 recomposer.compositionsRemoved = null
             } finally {
                 Trace.endSection()
             }
            // The return value is always Unit; the result lies only in the side effects above.
            return Unit
        }

        // Every handled key returns true, including when its conditions block any action. Only
        // unlisted keys, and Center or Enter event types other than down or up, return false.
        if (invokeFunction == 1) {
            val keyEvent = param as KeyEvent
            val keyCode = keyEvent.key
            // Focus item ids: 329545364 for the rows, 864098530 for the other focus item
            return when {
                // Back is consumed on both down and up. Because of short-circuiting, the
                // interceptor in arg1 runs only on KeyDown, and the nav bar is opened only when
                // the interceptor returns false.
                keyCode == Key.Back -> {
                    if (keyEvent.type == KeyEventType.KeyDown && !(arg1 as (KeyEvent) -> Boolean)(
                            keyEvent
                        )
                    ) {
                        (arg2 as NavBarController).updateNavBarState(
                            true, arg3 as FocusRequester, false
                        )
                    }
                    true
                }

                // Down does nothing while a scroll is running or data is loading, but it is still
                // consumed.
                keyCode == Key.DirectionDown -> {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        val state = arg6 as LazyRowsState
                        if (state.isScrollActiveFlow.value == false &&
                            state.dataProvider.isLoading().value == false
                        ) {
                            val componentController = arg8 as StbRowsVerticalComponentController
                            when (componentController.selectedFocusItem?.id) {
                                329545364 -> {
                                    val internalItem = state.internalStateFlow.value.lastScrollAction
                                    // Scrolling forward is allowed only below the last content
                                    // index. For example, with 5 items, newIndex 3 scrolls to 4,
                                    // while newIndex 4 does nothing.
                                    if (internalItem.newIndex < state.data.value.content.size - 1) {
                                        val index = internalItem.newIndex + 1
                                        when (state.scrollAction(
                                            ScrollAction.ScrollForward(
                                                index,
                                                0,
                                                System.currentTimeMillis()
                                            )
                                        )) {
                                            // The component is moved to the new index only if
                                            // scrollAction reports that the scroll was accepted.
                                            // The focus values come from the arg4 map lookup.
                                            true -> componentController.updateComponentState(
                                                (arg4 as Map<Int, FocusItemValues>)[329545364],
                                                index
                                            )

                                            else -> null
                                        }
                                    } else {
                                        null
                                    }
                                }

                                // From the other focus item, Down moves focus back to the rows at
                                // the last completed scroll index without scrolling.
                                864098530 -> componentController.updateComponentState(
                                    (arg4 as Map<Int, FocusItemValues>)[329545364],
                                    state.lastCompleteScrollAction.value.newIndex
                                )

                                else -> null
                            }
                        }
                    }
                    true
                }

                keyCode == Key.DirectionUp -> {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        val componentController = arg8 as StbRowsVerticalComponentController
                        val focusItemValues = componentController.selectedFocusItem
                        val state = arg6 as LazyRowsState
                        // The last scroll action is read before the scroll and loading guard, but
                        // it is only used when both checks pass.
                        val value = state.internalStateFlow.value.lastScrollAction
                        if (state.isScrollActiveFlow.value == false &&
                            state.dataProvider.isLoading().value == false
                        ) {
                            when (focusItemValues?.id) {
                                // Above index 0 this scrolls back one row. At index 0 it opens the
                                // nav bar, but only when the config has no vertical nav bar.
                                864098530 -> if (value.newIndex > 0) {
                                    val newIndex = value.newIndex - 1
                                    if (state.scrollAction(
                                            ScrollAction.ScrollBackward(
                                                newIndex,
                                                0,
                                                System.currentTimeMillis()
                                            )
                                        )
                                    ) componentController.updateComponentState(
                                        (arg4 as Map<Int, FocusItemValues>)[329545364], newIndex
                                    )
                                } else if (value.newIndex == 0 && !AppConfigProvider.config.isVerticalNavBar) {
                                    (arg2 as NavBarController).updateNavBarState(
                                        true, arg3 as FocusRequester, false
                                    )
                                }

                                // When focus preview is enabled, Up switches focus to the other
                                // focus item at the last completed index before any index check is
                                // made.
                                329545364 -> if (componentController.getIsFocusPreviewEnable()) {
                                    componentController.updateComponentState(
                                        (arg4 as Map<Int, FocusItemValues>)[864098530],
                                        state.lastCompleteScrollAction.value.newIndex
                                    )
                                } else if (value.newIndex == 0) {
                                    // Here the interceptor runs before the event type check,
                                    // unlike Back. The nav bar opens only when the interceptor
                                    // declines and no vertical nav bar is configured.
                                    if (!(arg1 as (KeyEvent) -> Boolean)(keyEvent) &&
                                        keyEvent.type == KeyEventType.KeyDown &&
                                        !AppConfigProvider.config.isVerticalNavBar
                                    ) {
                                        (arg2 as NavBarController).updateNavBarState(
                                            true, arg3 as FocusRequester, false
                                        )
                                    }
                                } else if (value.newIndex > 0) {
                                    // The backward step mirrors the other focus item: focus state
                                    // is updated only when the scroll is accepted.
                                    val newIndex = value.newIndex - 1
                                    if (state.scrollAction(
                                            ScrollAction.ScrollBackward(
                                                newIndex,
                                                0,
                                                System.currentTimeMillis()
                                            )
                                        )
                                    ) componentController.updateComponentState(
                                        (arg4 as Map<Int, FocusItemValues>)[329545364], newIndex
                                    )
                                }

                                else -> null
                            }
                        }
                    }
                    true
                }

                // Right is forwarded for both focus items on any event type and consumed even when
                // no focus item is selected.
                keyCode == Key.DirectionRight -> {
                    when ((arg8 as StbRowsVerticalComponentController)
                        .selectedFocusItem?.id) {
                        329545364 -> (arg5 as StbKeyEventsEngine).postEvent(
                            keyEvent
                        )

                        864098530 -> (arg5 as StbKeyEventsEngine).postEvent(
                            keyEvent
                        )
                    }
                    true
                }

                keyCode == Key.DirectionLeft -> {
                    when ((arg8 as StbRowsVerticalComponentController)
                        .selectedFocusItem?.id) {
                        329545364 -> {
                            // Left is forwarded unless the config has a vertical nav bar and the
                            // selected internal item is at index 0. A null index counts as not 0
                            // and is forwarded. In the remaining case, KeyDown opens the nav bar.
                            if (!AppConfigProvider.config.isVerticalNavBar) {
                                (arg5 as StbKeyEventsEngine).postEvent(
                                    keyEvent
                                )
                            } else if ((arg8 as StbRowsVerticalComponentController)
                                    .selectedInternalItem.value?.index != 0
                            ) {
                                (arg5 as StbKeyEventsEngine).postEvent(
                                    keyEvent
                                )
                            } else if (keyEvent.type == KeyEventType.KeyDown) {
                                (arg2 as NavBarController).updateNavBarState(
                                    true, arg3 as FocusRequester, false
                                )
                            }
                        }

                        864098530 -> (arg5 as StbKeyEventsEngine).postEvent(
                            keyEvent
                        )
                    }
                    true
                }

                keyCode == Key.DirectionCenter || keyCode == Key.Enter -> {
                    when ((arg8 as StbRowsVerticalComponentController)
                        .selectedFocusItem?.id) {
                        329545364 ->
                            when {
                                // KeyDown on the rows is consumed with no action, so the click
                                // acts only on KeyUp.
                                keyEvent.type == KeyEventType.KeyDown -> true

                                keyEvent.type == KeyEventType.KeyUp -> {
                                    // onItemClick runs only if the interceptor in arg7 returns
                                    // false. Focus moves to the other item at the last completed
                                    // index only if the click returns true and focus preview is
                                    // enabled.
                                    if (!(arg7 as () -> Boolean)() && (arg9 as (Any?) -> Boolean)(
                                            (arg8 as StbRowsVerticalComponentController).selectedInternalItem.value?.selectedItem
                                        ) && (arg8 as StbRowsVerticalComponentController).getIsFocusPreviewEnable()) {
                                        (arg8 as StbRowsVerticalComponentController)
                                            .updateComponentState(
                                                (arg4 as Map<Int, FocusItemValues>)[864098530],
                                                (arg6 as LazyRowsState).lastCompleteScrollAction
                                                    .value.newIndex
                                            )
                                    }
                                    true
                                }

                                else -> false
                            }

                        // For the other focus item, both down and up are forwarded and consumed;
                        // with no focus item selected the event is still consumed.
                        864098530 -> {
                            (arg5 as StbKeyEventsEngine).postEvent(
                                keyEvent
                            )
                            true
                        }

                        else -> true
                    }
                }

                else -> false
            }
        }

        val lazyListScope = param as LazyListScope
        val items = arg4 as List<Any?>
        // The items list fills two constructor arguments, and the remaining arguments are cast
        // from slots by the tag 2 mapping.
        val itemContent = `MobileSettingsChangePasswordKt$MobileSettingsChangePassword$onSubmit$1`(
            items,
            arg1 as String,
            arg2 as String,
            arg3 as String,
            arg6 as String,
            arg8 as InternalGlobalStates,
            items,
            arg5 as MutableState<Any?>,
            arg7 as () -> Unit,
            arg9 as KFunction<Unit>
        )
        // One entry per element of items is registered. The key argument is null, so LazyList keys
        // entries by position. The content type comes from `RootMeasurePolicy$measure$4`, and the
        // item content is wrapped as a tracked composable lambda.
        lazyListScope.items(
            items.size,
            null,
            `RootMeasurePolicy$measure$4`(items, 29) as (Int) -> Any?,
            ComposableLambdaImpl(-1091073711, itemContent, true)
                as @Composable LazyItemScope.(Int) -> Unit
        )
        // The list branch also returns Unit, acting only through the items registered on the
        // scope.
        return Unit
    }
}
