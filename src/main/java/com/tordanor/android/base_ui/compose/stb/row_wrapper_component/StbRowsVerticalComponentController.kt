/*
 * Tracks the selection, focus and preview state of a vertical list of rows and turns posted events
 * into updates of that state. Callers send RowsVerticalComponentEvent values through postEvent.
 * One coroutine started in init collects them, rewrites the shared Compose states and the
 * component StateFlow, and keeps the position provider and the logo controller in step with the
 * selected row index. Whenever the global selection, the inner selection or the scroll permission
 * changes, updateIsPreviewData works out again whether a preview may show.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateComponentState
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateRealFocus
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateScrollState
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateSelectedGlobalItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateSelectedInternalItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.generateFocusItem

/**
 * The scope hosts both the event collector and every postEvent emission. isFocusPreviewEnable is
 * the outside rule used by getIsFocusPreviewEnable.
 */
class StbRowsVerticalComponentController(
    val scope: CoroutineScope,
    val isFocusPreviewEnable: (RowWrapper?, BaseIdEntity?) -> Boolean,
    initialIndex: Int,
    val positionProvider: StbProviderPositionMainScreenGrid,
    val logoController: StbLogoController,
) {

    /**
     * Two linked focus entries. The ROWS_FOCUS_ID entry starts focused and points down to key
     * 864_098_530. That entry points back from ROWS_FOCUS_ID and has bottom 0.
     */
    val focusItemsMap = mapOf(
        864_098_530 to generateFocusItem(
            from = ROWS_FOCUS_ID,
            top = 864_098_530,
            bottom = 0,
            isFocused = false
        ),
        ROWS_FOCUS_ID to generateFocusItem(
            from = 0,
            top = ROWS_FOCUS_ID,
            bottom = 864_098_530,
            isFocused = true
        ),
    )
    /**
     * Starts on the focused ROWS_FOCUS_ID entry with the preview allowed and no real focus. The
     * index comes from the constructor.
     */
    val _componentState = MutableStateFlow(
        ComponentStateNew(
            focusItem = focusItemsMap[ROWS_FOCUS_ID],
            isPreviewCanBeShow = true,
            selectedIndex = initialIndex,
            hasRealFocus = false,
            needHideOther = true
        )
    )

    /**
     * The names without the underscore refer to the same mutable state objects, so writes through
     * either name are seen by both.
     */
    val _selectedGlobalItem = mutableStateOf<SelectedItem?>(null)
    val _selectedFocusItem = mutableStateOf<FocusItemValues?>(null)
    val selectedFocusItem = _selectedFocusItem
    val selectedGlobalItem = _selectedGlobalItem

    val _selectedInternalItem = mutableStateOf<SelectedRowValues<BaseIdEntity>?>(null)
    val selectedInternalItem = _selectedInternalItem

    val _previewData = mutableStateOf<PreviewData>(PreviewData(false, null))

    /**
     * With replay 0, an event emitted while no collector is subscribed is lost. The extra buffer
     * of 10 lets emit return at once until ten events are waiting.
     */
    val _eventsFlow = MutableSharedFlow<RowsVerticalComponentEvent>(
        replay = 0,
        extraBufferCapacity = 10
    )
    val eventsFlow = _eventsFlow

    init {
        // Gives the position provider and the logo controller the starting index before any event
        // arrives, since they are otherwise updated only on an index change.
        positionProvider._position.intValue = _componentState.value.selectedIndex
        logoController.scrollPosition = _componentState.value.selectedIndex
        scope.launch(Dispatchers.IO) {
            // collectLatest cancels the handling of an event that is still running when a newer
            // event arrives.
            eventsFlow.collectLatest { event ->
                when (event) {
                    is UpdateSelectedGlobalItem -> {
                        val newItem = event.value
                        // Global items are compared only by index, so a new item with the same
                        // index is ignored. Null against non-null counts as a change. The preview
                        // is cleared first, then needHideOther becomes true for a null item or one
                        // whose flag is true.
                        if (newItem?.index != selectedGlobalItem.value?.index) {
                            _previewData.value = PreviewData(false, null)
                            _selectedGlobalItem.value = newItem
                            _componentState.value = _componentState.value.copy(
                                needHideOther = newItem == null || newItem.needHideOther == true
                            )
                            updateIsPreviewData()
                        }
                    }
                    is UpdateRealFocus -> {
                        // When real focus is gained, the current focusItem is copied into
                        // selectedFocusItem. When it is lost, selectedFocusItem becomes null.
                        if (_componentState.value.hasRealFocus != event.value) {
                            _componentState.value =
                                _componentState.value.copy(hasRealFocus = event.value)
                            _selectedFocusItem.value =
                                if (_componentState.value.hasRealFocus) _componentState.value.focusItem else null
                        }
                    }
                    is UpdateScrollState -> {
                        // Only the change to "may show" is handled here. Example: value false
                        // while isPreviewCanBeShow is false sets it to true and recomputes. Value
                        // true changes nothing, and the flag is turned off only by an index change
                        // below.
                        val canBeShow = !event.value
                        if (_componentState.value.isPreviewCanBeShow != canBeShow && canBeShow == true) {
                            _componentState.value =
                                _componentState.value.copy(isPreviewCanBeShow = true)
                            updateIsPreviewData()
                        }
                    }
                    is UpdateSelectedInternalItem -> {
                        val itemValue = selectedInternalItem.value
                        val eventValue = event.value

                        // Any difference in item id, verticalIdentityKey or isEnableForDraw counts
                        // as a new inner selection.
                        if (itemValue?.selectedItem?.id != eventValue?.selectedItem?.id
                            || itemValue?.verticalIdentityKey != eventValue?.verticalIdentityKey
                            || itemValue?.isEnableForDraw != eventValue?.isEnableForDraw
                        ) {
                            _selectedInternalItem.value = eventValue
                            updateIsPreviewData()
                        }
                    }

                    is UpdateComponentState -> {
                        val componentState = _componentState.value
                        // An index change turns off isPreviewCanBeShow, so the preview stays
                        // hidden until an UpdateScrollState with false arrives. The logo shows
                        // only when the index is 0 or lower. For example, index 3 hides it.
                        if (componentState.selectedIndex != event.selectedIndex) {
                            _componentState.value =
                                componentState.copy(
                                    focusItem = event.focusItem,
                                    isPreviewCanBeShow = false,
                                    selectedIndex = event.selectedIndex
                                )

                            _selectedFocusItem.value =
                                if (_componentState.value.hasRealFocus) _componentState.value.focusItem else null
                            positionProvider._position.intValue = event.selectedIndex
                            logoController.scrollPosition = event.selectedIndex
                            if (event.selectedIndex > 0) {
                                logoController.updateLogoVisibility(false)
                            } else {
                                logoController.updateLogoVisibility(true)
                            }
                            updateIsPreviewData()
                        } else if (componentState.focusItem?.id != event.focusItem?.id) {
                            _componentState.value =
                                componentState.copy(
                                    focusItem = event.focusItem,
                                )
                            _selectedFocusItem.value =
                                if (_componentState.value.hasRealFocus) _componentState.value.focusItem else null
                        }
                    }
                }
            }
        }
    }

    /**
     * The preview is enabled only when there is a global item with needHideOther true, an inner
     * item that is enabled for drawing, and isPreviewCanBeShow. The state is written only when the
     * inner item id or the enabled flag differs from what is stored, so a change limited to other
     * fields of the inner item does not replace the stored entity.
     */
    private fun updateIsPreviewData() {
        val previewData = _previewData.value
        val internalState = selectedInternalItem.value

        val isPreviewCanBeShow = selectedGlobalItem.value != null &&
                selectedGlobalItem.value?.needHideOther == true &&
                internalState != null &&
                internalState.isEnableForDraw &&
                _componentState.value.isPreviewCanBeShow

        val newPreviewdata =
            PreviewData(
                isPreviewCanBeShow,
                internalState,
            )
        if (
            internalState?.selectedItem?.id != previewData.entity?.selectedItem?.id ||
            previewData.isEnable != isPreviewCanBeShow
        ) {
            _previewData.value = newPreviewdata
        }
    }

    /**
     * True only when the outside rule accepts the pair and the global item is non-null with
     * needHideOther true. The global selectedItem must be a RowWrapper or null, or the cast
     * throws.
     */
    fun getIsFocusPreviewEnable(): Boolean {
        val globalState = selectedGlobalItem.value
        val internalState = selectedInternalItem.value
        val realSelectedWrapper = internalState?.selectedItem
        return if (isFocusPreviewEnable(globalState?.selectedItem as RowWrapper?, realSelectedWrapper)) {
            if (globalState != null && globalState.needHideOther == true) {
                true
            } else
                false
        } else false
    }

    /**
     * The change is queued as an event, so the state is updated later on the collector and not
     * when this returns.
     */
    internal fun updateComponentState(
        focusItem: FocusItemValues?,
        selectedIndex: Int,
    ) {
        postEvent(UpdateComponentState(focusItem, selectedIndex))
    }

    /**
     * Each event is emitted from its own coroutine on Dispatchers.IO, so two events posted one
     * after the other are not guaranteed to reach the collector in that order.
     */
    fun postEvent(event: RowsVerticalComponentEvent) {
        scope.launch(Dispatchers.IO) {
            _eventsFlow.emit(event)
        }
    }

    /**
     * Returns the same flow typed as read-only, so callers can observe it but cannot assign to it.
     */
    fun linkComponentState(): StateFlow<ComponentStateNew> = _componentState

    /**
     * Reads the current state directly, so it can be ahead of selectedFocusItem while an event is
     * still being handled.
     */
    internal fun getSelectedFocusItem(): FocusItemValues? {
        with(_componentState.value) {
            return if (hasRealFocus) focusItem else null
        }
    }
}
