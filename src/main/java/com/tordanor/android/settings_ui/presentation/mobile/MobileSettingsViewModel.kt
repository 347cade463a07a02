/*
 * Turns the settings domain's state and event streams into a single Compose state that picks which
 * mobile settings page to show. User actions go to the presenter, whose data model supplies the
 * current domain state. Every emission is first rebuilt into a SettingsUiModel by
 * generateSettingsUiModel and then mapped to a MobileSettingsUiState variant by generateUiState.
 * Both collectors write the shared currentUiModel, and singleMutex serializes the
 * compare-and-publish into uiState. Nothing is collected until onCreateLogic runs, and the initial
 * action is sent only after subscribing.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsModel
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileSettingsViewModel(
    private val useCase: SettingsUseCase,
    val presenter: SettingsPresenter,
    masterBrain: MasterBrain,
) : MobileBaseViewModel() {

    /**
     * Starts from the presenter's model with a null event, which takes the fallback branch, so
     * only domainState is filled and no settings, profile or error data is present yet.
     */
    private var currentUiModel: SettingsUiModel = generateSettingsUiModel(presenter.getDataModel(), null)
    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: MutableState<MobileSettingsUiState> = _uiState
    /**
     * Lets one queued UI update at a time read uiState, compare it and write it, so updates from
     * the two collectors cannot interleave between the read and the write.
     */
    private val singleMutex = Mutex()

    /**
     * The new page shows only after the presenter's data model carries this state and a flow
     * emits, because each rebuild reads domainState from presenter.getDataModel().
     */
    fun changeScreen(state: SettingsDomainState) {
        onAction(SettingsAction.UpdateModelAction(state))
    }

    /**
     * Every action reaches the presenter first, so for the QR entry the presenter sees the
     * NavigateAction before the UpdateModelAction that changeScreen sends.
     */
    fun onAction(action: Action) {
        presenter.onAction(action)
        // The QR entry navigates to SETTINGS_QR_SCANNER, a page of this screen (same route): open it.
        if ((action as? BrainAction.NavigateAction)?.to == NavigationItems.SETTINGS_QR_SCANNER) changeScreen(SettingsDomainState.QRScannerScreen)
    }

    override fun onCreateLogic() {
        // Guards against repeated calls, which would otherwise add duplicate collectors and send
        // InitialAction again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                // Both collectors subscribe at once (undispatched launch, collect): the flows do
                // not replay, so they must listen before InitialAction below is handled. The UI
                // update below runs in its own viewModelScope job, once per emission.
                useCase.stateFlow.collect { model ->
                    currentUiModel = generateSettingsUiModel(presenter.getDataModel(), model)
                    // The job reads currentUiModel when it gets the lock, not the model from this
                    // emission. If several emissions arrive quickly, the queued jobs may all
                    // render the latest model, and the inequality check below then skips the
                    // repeats.
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val updatedUi = generateUiState(currentUiModel)
                            val oldUI = uiState.value

                            // A failed username/password change is re-emitted even if the state looks unchanged
                            if (oldUI is MobileSettingsUiState.ChangeUserName && updatedUi is MobileSettingsUiState.ChangeUserName && oldUI.model.changeUsername?.second != null) {
                                _uiState.value = updatedUi
                            }

                            if (oldUI is MobileSettingsUiState.ChangePassword && updatedUi is MobileSettingsUiState.ChangePassword && oldUI.model.changePassword?.second != null) {
                                _uiState.value = updatedUi
                            }

                            // For example, when old and new are both MainSimple wrapping equal
                            // models, nothing is written. Any change of page or of model data
                            // publishes the new state.
                            if (oldUI != updatedUi) {
                                _uiState.value = updatedUi
                            }
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                // Renders events the same way as the state collector, then runs navigation side
                // effects in the collector coroutine after queueing the render.
                useCase.eventFlow.collect { model ->
                    val eventUiModel = generateSettingsUiModel(presenter.getDataModel(), model.event)
                    // Both collectors assign this field outside the mutex, so whichever emission
                    // assigned it last is what any pending UI job renders.
                    currentUiModel = eventUiModel
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val updatedUi = generateUiState(currentUiModel)
                            val oldUI = uiState.value

                            // A failed username/password change is re-emitted even if the state looks unchanged
                            if (oldUI is MobileSettingsUiState.ChangeUserName && updatedUi is MobileSettingsUiState.ChangeUserName && oldUI.model.changeUsername?.second != null) {
                                _uiState.value = updatedUi
                            }

                            if (oldUI is MobileSettingsUiState.ChangePassword && updatedUi is MobileSettingsUiState.ChangePassword && oldUI.model.changePassword?.second != null) {
                                _uiState.value = updatedUi
                            }

                            if (oldUI != updatedUi) {
                                _uiState.value = updatedUi
                            }
                        }
                    }

                    val event = model.event
                    // A username change that returns no error in second counts as success and goes
                    // back to the account info page. With an error, the page stays on
                    // ChangeUserName so the error can be shown.
                    if (event is SettingEvent.UsernameChangedEvent) {
                        eventUiModel.changeUsername?.let { data ->
                            (data.first as ChangeUsernameDto).username
                            if (data.second == null) {
                                changeScreen(SettingsDomainState.AccountInfoScreen())
                            }
                        }
                    }

                    // Same rule as the username case: a null second means success and returns to
                    // account info.
                    if (event is SettingEvent.PasswordChangedEvent) {
                        eventUiModel.changePassword?.let { data ->
                            if (data.second == null) {
                                changeScreen(SettingsDomainState.AccountInfoScreen())
                            }
                        }
                    }

                    // Any profile change returns to the main profile list, whatever profile page
                    // was open.
                    if (event is SettingEvent.ProfileChangesEvent) {
                        changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile))
                    }
                }
            }

            // Sent last, so both collectors are already listening when its results are emitted.
            onAction(SettingsAction.InitialAction)
        }
    }

    override fun setStubStrategy() {}

    companion object {
        /**
         * Always keeps domainState from the presenter's model and fills only the fields that the
         * event carries, leaving the rest at their defaults. For example, a PasswordChangedEvent
         * yields a model with changePassword set but no settingsDataDTO or profilesDataDTO. A null
         * event or an unlisted event gives a bare model.
         */
        fun generateSettingsUiModel(oldModel: SettingsModel, event: Event?): SettingsUiModel {
            return when (event) {
                is SettingEvent.LoginByQRCodeFailed -> {
                    SettingsUiModel(oldModel.domainState, qrLoginState = QrLoginState.FAIL, error = event.error)
                }
                is SettingEvent.LoginByQRCodeSucceed -> {
                    SettingsUiModel(oldModel.domainState, qrLoginState = QrLoginState.SUCCESS)
                }
                is SettingEvent.StartEvent -> {
                    SettingsUiModel(oldModel.domainState, settingsDataDTO = event.settingsDataDTO, profilesDataDTO = event.profilesDataDTO, toa = event.toa)
                }
                is SettingEvent.StateChangeEvent -> {
                    SettingsUiModel(oldModel.domainState, settingsDataDTO = event.settingsDataDTO, profilesDataDTO = event.profilesDataDTO, toa = event.toa)
                }
                is SettingEvent.ProfileChangesEvent -> {
                    SettingsUiModel(oldModel.domainState, profilesDataDTO = event.profilesDataDTO)
                }
                is SettingEvent.UsernameChangedEvent -> {
                    SettingsUiModel(oldModel.domainState, changeUsername = event.data)
                }
                is SettingEvent.PasswordChangedEvent -> {
                    SettingsUiModel(oldModel.domainState, changePassword = event.data)
                }
                else -> {
                    SettingsUiModel(oldModel.domainState)
                }
            }
        }

        /**
         * Chooses the UI variant only from model.domainState. The model is passed through
         * unchanged, so every variant sees the same data.
         */
        fun generateUiState(model: SettingsUiModel): MobileSettingsUiState {
            return when (model.domainState) {
                SettingsDomainState.MainScreen -> {
                    // The main page splits on the global guest-mode flag, read at mapping time, so
                    // the same domain state can render MainGuest or MainSimple.
                    if (AppConfigProvider.config.isGuestMode) MobileSettingsUiState.MainGuest(model) else MobileSettingsUiState.MainSimple(model)
                }
                is SettingsDomainState.GlobalScreen -> {
                    val internalState = (model.domainState as SettingsDomainState.GlobalScreen).internalGlobalStates
                    // Any internal global state other than Audio, Subtitles or Language falls back
                    // to the Global page.
                    when (internalState) {
                        InternalGlobalStates.Audio -> MobileSettingsUiState.Audio(model)
                        InternalGlobalStates.Subtitles -> MobileSettingsUiState.Subtitles(model)
                        InternalGlobalStates.Language -> MobileSettingsUiState.Language(model)
                        InternalGlobalStates.Main -> MobileSettingsUiState.Global(model)
                        else -> MobileSettingsUiState.Global(model)
                    }
                }
                SettingsDomainState.QRScannerScreen -> {
                    MobileSettingsUiState.QRScannerScreen(model)
                }
                SettingsDomainState.AccountWebPage -> {
                    MobileSettingsUiState.AccountWeb(model)
                }
                SettingsDomainState.ChangeUserName -> {
                    MobileSettingsUiState.ChangeUserName(model)
                }
                SettingsDomainState.DeviceInfoScreen -> {
                    MobileSettingsUiState.DeviceInfo(model)
                }
                // This branch compares with equality against a newly built instance, so it matches
                // only when domainState equals AccountInfoScreen().
                SettingsDomainState.AccountInfoScreen() -> {
                    MobileSettingsUiState.AccountInfo(model)
                }
                is SettingsDomainState.ProfileScreen -> {
                    val internalState = (model.domainState as SettingsDomainState.ProfileScreen).internalProfileStates
                    when (internalState) {
                        InternalProfileStates.MainProfile -> MobileSettingsUiState.ProfilesMain(model)
                        InternalProfileStates.EditProfile -> MobileSettingsUiState.ProfilesEdit(model)
                        InternalProfileStates.CreateProfile -> MobileSettingsUiState.ProfilesCreate(model)
                        InternalProfileStates.DeleteProfile -> throw NotImplementedError()
                    }
                }
                is SettingsDomainState.About -> {
                    MobileSettingsUiState.About(model)
                }
                SettingsDomainState.TOA -> {
                    MobileSettingsUiState.TOA(model)
                }
                SettingsDomainState.ChangePassword -> {
                    MobileSettingsUiState.ChangePassword(model)
                }
                else -> {
                    // Domain states not listed above fall back to the simple main page.
                    MobileSettingsUiState.MainSimple(model)
                }
            }
        }
    }
}
