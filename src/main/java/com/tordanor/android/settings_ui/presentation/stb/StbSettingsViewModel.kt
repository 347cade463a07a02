/*
 * Turns settings events from a use case into one observable screen state for a set-top-box
 * settings UI. onCreateLogic subscribes once to the use case's event flow and rebuilds the private
 * StbSettingsUiModel from each handled event. An IO coroutine then maps that model through
 * generateUiState and publishes the result to uiState under a mutex, skipping equal values.
 * generateUiState picks a screen from the model's domain state, and for several screens also from
 * previousDomainState, which each event refreshes from the use case model first. User actions,
 * including the InitialAction sent after subscribing, go straight to the use case through
 * onAction.
 */
package com.tordanor.android.settings_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.settings_ui.presentation.stb.compose.generateSettingsUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbSettingsViewModel(suc: SettingsUseCase) : StbBaseViewModel() {
    /**
     * Public alias of the constructor parameter; generateUiState also reads its connectionEngine
     * for the network details screen.
     */
    val useCase = suc

    /**
     * Holds the domain state the use case reports as previous. generateUiState reads it to pass
     * the last inner sub-state to several screens, and it is refreshed at the start of every
     * collected event, before any model is rebuilt.
     */
    private val previousDomainState = mutableStateOf(useCase.model.previousState)
    /**
     * Starts from the Default domain state so uiState has a value before any event arrives. Each
     * handled event replaces it, and the publishing coroutines read whatever value it holds when
     * they run, not when they were launched.
     */
    private var currentUiModel: StbSettingsUiModel = generateSettingsUiModel(SettingsDomainState.Default)
    /**
     * After construction, _uiState is written only inside singleMutex and only when the new state
     * differs by equals, so observers of uiState get no writes of an equal value.
     */
    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<StbSettingsUiState> = _uiState
    /**
     * Serialises the publishing coroutines, so the compare and set on _uiState is never
     * interleaved between IO threads.
     */
    private val singleMutex = Mutex()

    /**
     * The isAlreadyCreateLogicDone guard makes repeated calls do nothing, so there is never a
     * second collector or a second InitialAction.
     */
    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            // With UNDISPATCHED the block runs on the calling thread up to its first suspension
            // inside collect, and continues on Dispatchers.IO after that, so event handling
            // happens off the calling thread.
            viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                // Subscribes at once (undispatched launch, collect): the event flow does not
                // replay, so it must listen before InitialAction below is handled.
                // The publishing coroutines are launched in viewModelScope rather than in this
                // block, so they are not cancelled with it.
                useCase.eventFlow.collect { eventData ->
                    previousDomainState.value = useCase.model.previousState
                    // eventData carries a snapshot of the use case model, whose domainState feeds
                    // the Start and StateChange branches, plus the event whose type selects the
                    // branch.
                    val repositoryDTO = eventData.model
                    val eventType = eventData.event

                    // Each branch only swaps currentUiModel and schedules a publish. Events of any
                    // other type leave both the model and the state unchanged, though
                    // previousDomainState has already been refreshed for them.
                    when (eventType) {
                        is SettingEvent.StartEvent -> {
                            // Builds the model from the reported domain state and both data
                            // objects, without terms text.
                            currentUiModel = generateSettingsUiModel(
                                repositoryDTO.domainState,
                                eventType.settingsDataDTO,
                                eventType.profilesDataDTO
                            )

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    if (_uiState.value != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        is SettingEvent.StateChangeEvent -> {
                            // This is the only branch that passes toa, which the About Toa screen
                            // reads.
                            currentUiModel = generateSettingsUiModel(
                                repositoryDTO.domainState,
                                eventType.settingsDataDTO,
                                eventType.profilesDataDTO,
                                eventType.toa
                            )

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    if (_uiState.value != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        is SettingEvent.ProfileChangesEvent -> {
                            // Profile changes ignore the reported domain state and always show the
                            // main profile list; only profile data is passed, no settings data.
                            currentUiModel = generateSettingsUiModel(
                                SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile),
                                profilesDataDTO = eventType.profilesDataDTO
                            )

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    if (_uiState.value != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        is SettingEvent.UsernameChangedEvent -> {
                            // A username change forces the account main screen with the event's
                            // settings data and no profile data.
                            currentUiModel = generateSettingsUiModel(
                                SettingsDomainState.AccountInfoScreen(InternalAccountState.Main),
                                eventType.settingsDataDTO,
                            )

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    if (_uiState.value != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        is SettingEvent.PasswordChangedEvent -> {
                            // A password change returns to the account main screen, like a
                            // username change; one the server refused stays on the form with its error.
                            val refused = (eventType.data.second as? SettingsError)?.internalError
                            // refused is the internalError of a SettingsError in the second slot
                            // of data. Anything else there, including null or another type, counts
                            // as accepted.
                            currentUiModel = if (refused == null) generateSettingsUiModel(
                                SettingsDomainState.AccountInfoScreen(InternalAccountState.Main),
                                eventType.settingsDataDTO,
                            ) else StbSettingsUiModel(SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangePassword), eventType.settingsDataDTO, null, null, null, null, refused)

                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val newUiState = generateUiState(currentUiModel)
                                    if (_uiState.value != newUiState) {
                                        _uiState.value = newUiState
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }

            onAction(SettingsAction.InitialAction)
        }
    }

    /**
     * Maps a model to a screen state from the model's domain state, previousDomainState and the
     * app config, without changing the model. Example: a GlobalScreen model in Main with previous
     * state GlobalScreen(Audio) yields InnerSettings carrying Audio, while a previous state of
     * another screen type yields InnerSettings carrying Main.
     */
    fun generateUiState(model: StbSettingsUiModel): StbSettingsUiState {
        return when (model.domainState) {
            is SettingsDomainState.MainScreen -> {
                // Guest mode is read from the global config on every mapping, so the same
                // MainScreen model can map to either screen depending on the config at that
                // moment.
                if (AppConfigProvider.config.isGuestMode) {
                    StbSettingsUiState.GuestScreen(previousDomainState.value)
                } else {
                    StbSettingsUiState.MainScreen(previousDomainState.value)
                }
            }

            is SettingsDomainState.AccountWebPage -> {
                StbSettingsUiState.AccountQrScreen
            }

            is SettingsDomainState.ProfileScreen -> {
                // Profile sub-states are told apart by type checks. CreateProfile needs no data,
                // while the Main list also receives the profile whose id equals defaultProfileId,
                // or null when none matches or the data is missing.
                if (model.domainState.internalProfileStates is InternalProfileStates.MainProfile) {
                    StbSettingsUiState.ProfilesMain(
                        profilesDataDTO = model.profilesDataDTO,
                        defaultProfile = model.profilesDataDTO?.profiles?.find { it.id == model.profilesDataDTO.defaultProfileId }
                    )
                } else if (model.domainState.internalProfileStates is InternalProfileStates.CreateProfile) {
                    StbSettingsUiState.ProfilesCreate
                } else if (model.domainState.internalProfileStates is InternalProfileStates.EditProfile) {
                    // With no profile selected for editing, it falls back to the profile list.
                    // defaultProfile is the profile matching the default profile id in that branch.
                    if (model.profilesDataDTO?.editProfile != null) {
                        StbSettingsUiState.ProfilesEdit(model.profilesDataDTO.editProfile!!)
                    } else {
                        StbSettingsUiState.ProfilesMain(
                            profilesDataDTO = model.profilesDataDTO,
                            defaultProfile = model.profilesDataDTO?.profiles?.find { it.id == model.profilesDataDTO.defaultProfileId }
                        )
                    }
                } else {
                    // Any profile sub-state other than Main, Create or Edit gets the delete screen
                    // when a profile is selected for editing, and falls back to the list
                    // otherwise.
                    if (model.profilesDataDTO?.editProfile != null) {
                        StbSettingsUiState.ProfilesDelete(model.profilesDataDTO.editProfile!!)
                    } else {
                        StbSettingsUiState.ProfilesMain(
                            profilesDataDTO = model.profilesDataDTO,
                            defaultProfile = model.profilesDataDTO?.profiles?.find { it.id == model.profilesDataDTO.defaultProfileId }
                        )
                    }
                }
            }

            is SettingsDomainState.GlobalScreen -> {
                // The global sub-states are compared by equality against the InternalGlobalStates
                // values, not by type checks.
                if (model.domainState.internalGlobalStates == InternalGlobalStates.Main) {
                    StbSettingsUiState.InnerSettings(
                        model.settingsDataDTO,
                        if (previousDomainState.value is SettingsDomainState.GlobalScreen) {
                            (previousDomainState.value as SettingsDomainState.GlobalScreen).internalGlobalStates
                        } else {
                            InternalGlobalStates.Main
                        }
                    )
                } else {
                    // Audio, Subtitles, Language and MainMenuOrientation screens carry no data.
                    // NetworkDetails gets the settings data and the use case's connection engine.
                    if (model.domainState.internalGlobalStates == InternalGlobalStates.Audio) {
                        StbSettingsUiState.AudioLanguage
                    } else if (model.domainState.internalGlobalStates == InternalGlobalStates.Subtitles) {
                        StbSettingsUiState.SubtitlesLanguage
                    } else if (model.domainState.internalGlobalStates == InternalGlobalStates.Language) {
                        StbSettingsUiState.InterfaceLanguage
                    } else if (model.domainState.internalGlobalStates == InternalGlobalStates.MainMenuOrientation) {
                        StbSettingsUiState.MainMenuOrientation
                    } else if (model.domainState.internalGlobalStates == InternalGlobalStates.NetworkDetails) {
                        StbSettingsUiState.NetworkDetails(
                            model.settingsDataDTO,
                            useCase.connectionEngine
                        )
                    } else {
                        // Any other global sub-state falls back to the settings main screen, not
                        // to Default.
                        StbSettingsUiState.MainScreen(previousDomainState.value)
                    }
                }
            }

            is SettingsDomainState.About -> {
                // Like the global branch, About in Main passes the previous About sub-state, or
                // Main when the previous domain state was not About.
                if (model.domainState.internalAboutState == InternalAboutState.Main) {
                    StbSettingsUiState.About(
                        model.settingsDataDTO,
                        if (previousDomainState.value is SettingsDomainState.About) {
                            (previousDomainState.value as SettingsDomainState.About).internalAboutState
                        } else {
                            InternalAboutState.Main
                        }
                    )
                } else {
                    if (model.domainState.internalAboutState == InternalAboutState.Toa) {
                        // Only the StateChangeEvent branch passes toa into the model; models built
                        // from other events are generated without it.
                        StbSettingsUiState.Toa(model.toa)
                    } else {
                        // Every About sub-state besides Main and Toa shows device info.
                        StbSettingsUiState.DeviceInfo(model.settingsDataDTO)
                    }
                }
            }

            is SettingsDomainState.AccountInfoScreen -> {
                if (model.domainState.internalAccountState == InternalAccountState.Main) {
                    StbSettingsUiState.AccountSettings(
                        model.settingsDataDTO,
                        if (previousDomainState.value is SettingsDomainState.AccountInfoScreen) {
                            (previousDomainState.value as SettingsDomainState.AccountInfoScreen).internalAccountState
                        } else {
                            InternalAccountState.Main
                        }
                    )
                } else if (model.domainState.internalAccountState == InternalAccountState.ChangeUsername) {
                    // With no settings data or no subscriber name, the form starts from an empty
                    // string.
                    StbSettingsUiState.ChangeUsername(
                        model.settingsDataDTO?.subscriberName
                            ?: ""
                    )
                } else {
                    // Every account sub-state other than Main and ChangeUsername shows the
                    // password form with the model's error, which carries the refusal when the
                    // model came from a refused password change.
                    StbSettingsUiState.ChangePassword(model.error)
                }
            }

            is SettingsDomainState.LogOut -> {
                StbSettingsUiState.Logout
            }

            else -> {
                // Any domain state not matched by the branches above maps to the Default screen.
                StbSettingsUiState.Default
            }
        }
    }

    /**
     * Forwards without transforming. Results reach uiState through the event flow collected in
     * onCreateLogic, not through this call.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }
}
