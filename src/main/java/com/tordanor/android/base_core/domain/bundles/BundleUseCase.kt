/*
 * Drives a bundle list screen by taking actions, updating the shared BundleModel and routing
 * navigation and errors through MasterBrain. Each action runs in a coroutine on
 * DefaultDomainScope. Screen snapshots go out on eventFlow as BundleModelValue, and items load
 * through PagingEngine, which calls bundleRequest for every page. Model state must be set first,
 * by UpdateModelAction or PreNavigationSetupEvent, before InitialAction, because formStartEvent
 * reads model.state.type to choose what to load. Brain events clear the model and, in some cases,
 * the paging data.
 */
package com.tordanor.android.base_core.domain.bundles

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.bundles.paging.getBundleItemTypePaging
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.qa.SPlog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BundleUseCase(internal val masterBrain: MasterBrain, private val repository: BundleRepository) : BaseUseCase {

    /**
     * The model is mutated in place by actions and brain events, and it is the state wrapped into
     * every emitted BundleModelValue.
     */
    val model: BundleModel = BundleModel()
    private val defaultScope = DefaultDomainScope()
    /**
     * One engine is kept for the use case's lifetime. It is cleared only on ClearEvent,
     * LogoutEvent, or setup arriving from HOME or MY_LIST_MAIN, so loaded pages survive other
     * navigations.
     */
    private var pagingEngine = PagingEngine<BundleItem>(DefaultPagingOptions(), 4)

    // Loads one page of bundle items; source types other than bundles yield an empty page
    private val bundleRequest: suspend (model: BaseRequestModel, SourceDataType) -> PagingWrapper<BundleItem> = { model, dataType ->
        val result: DataResult<Content<BundleItem>> = try {
            // Any source type other than CustomBundleType returns an empty successful Content, so
            // paging sees an empty page rather than an error.
            when (dataType) {
                is CustomSourceType.CustomBundleType -> repository.getBundles(model, dataType)
                else ->
                    DataResult.success(
                        Content<BundleItem>(
                            null, 0, null, null, null, emptyList(), 0, null, null, null
                        )
                    )
            }
        } catch (e: Exception) {
            // Coroutine cancellation is not sent to Crashlytics as a crash; it is rethrown so
            // the cancellation propagates.
            if (e is CancellationException) throw e
            if (e !is CancellationException) FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // The failure becomes an error DataResult holding the message and exception, so it
            // takes the else branch below like any repository error.
            DataResult.error<Content<BundleItem>>(e.message, null, e)
        }

        if (result.requestStatus == RequestStatus.SUCCESS) {
            // Missing fields fall back to false, 0 or an empty list, so a success with null data
            // still yields a valid empty page.
            val last = result.data?.last ?: false
            val first = result.data?.first ?: false
            // totalElements is the size of this page's content, not a server-side total; a page
            // returning 12 items reports 12.
            val totalElements = result.data?.content?.size ?: 0
            val content = result.data?.content ?: emptyList<BundleItem>()
            val number = result.data?.number ?: 0
            SuccessPagingWrapper(first, last, content, number, totalElements)
        } else {
            // handleError is true only for the first page. A failure on page 0 sets it true, while
            // a failure on page 3 sets it false. The error is forwarded to masterBrain in both
            // cases.
            val errorResponse = ErrorPagingWrapper<BundleItem>(model.page, handleError = model.page == 0)
            masterBrain.onAction(BrainAction.ErrorAction(result))
            errorResponse
        }
    }

    /**
     * Replay is 0, so collectors joining late miss earlier events. The buffer holds 3, and on
     * overflow the oldest pending value is dropped instead of suspending emit.
     */
    private val _eventFlow = MutableSharedFlow<BundleModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow = _eventFlow as SharedFlow<BundleModelValue>

    /**
     * A null previousNavItem leaves the stored previous state untouched; only non-null items are
     * added.
     */
    internal fun doUpdateModel(selectedBundle: BundleItem?, state: BundleState, previousNavItem: NavigationItems?) {
        model.state = state
        model.selectedItem = selectedBundle
        previousNavItem?.let {
            model.addPreviousGlobalState(previousNavItem)
        }
    }

    internal suspend fun formStartEvent() {

        val newState = model.state

        // StartEvent is emitted before the request starts, so the screen receives it ahead of any
        // paging data.
        refreshEvent(BundleEvent.StartEvent)
        // isPagingContinue = false asks for a fresh load rather than continuing the existing page
        // sequence.
        requestData(newState.type, isPagingContinue = false)
    }

    /**
     * onAction returns immediately. Each call launches its own coroutine, and an action matching
     * no branch is ignored.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            when {
                action == BundleAction.InitialAction -> {
                    formStartEvent()
                    return@launch
                }

                action == BundleAction.BackAction -> {
                    onBack()
                    return@launch
                }
                action is BundleAction.UpdateModelAction -> {
                    doUpdateModel(action.selectedBundle, action.state, action.previousNavItem)
                    return@launch
                }

                // Sign-in and registration actions are passed to masterBrain unchanged.
                action is BrainAction.SignRegAction ->
                    masterBrain.onAction(action)
                action is BundleAction.SelectBundle -> {
                    // The selected item is stored before navigating, so onBack can later read its
                    // id.
                    model.selectedItem = action.bundleItem
                    val navAction = action.action
                    val to: NavigationItems = action.to
                    val from: NavigationItems = action.from
                    navigate(navAction, from, to)
                }
            }
        }
    }

    // Returns to the previous screen, restoring the selected bundle in the target feature
    internal suspend fun onBack() {
        // With no recorded previous screen, back navigation goes to HOME.
        var previousNavItem = model.previousNavItem ?: NavigationItems.HOME
        // This local shadows the property, which is why the code below uses this.model.
        val model = model.state
        val selectedItem = this.model.selectedItem
        var navigationAction: Action? = null
        val id = selectedItem?.id

        // Returning to HOME sends no feature action, and navigate gets a null action.
        if (previousNavItem != NavigationItems.HOME) {
            // The content type picks the feature's update action, which carries the selected
            // bundle id and source type so that screen can restore its selection. Other types
            // leave the action null.
            when (this.model.state.type.contentType) {
                CustomContentType.TvBundle -> navigationAction =
                    TvAction.UpdateModelAction(
                        TvModel.GlobalTvModelState.MainScreen(
                            id,
                            NavigationItems.BUNDLE_LIST,
                            this.model.state.type,
                        ), null, null, false
                    )
                CustomContentType.TvShowBundle -> navigationAction =
                    TvShowAction.UpdateModelAction(
                        TvShowModel.GlobalTvShowModelState.Main(
                            true,
                            false,
                            id,
                            this.model.state.type
                        ), null, null, null, null, false
                    )
                CustomContentType.VodBundle -> navigationAction =
                    MovieAction.UpdateModelState(
                        MoviesModel.GlobalMoviesModelState.Main(
                            false,
                            true,
                            id,
                            this.model.state.type
                        ), null, null, false
                    )
                else -> {}
            }
        }
        // The origin is the current state's navItem, and the destination is the resolved previous
        // screen.
        navigate(navigationAction, model.navItem, previousNavItem)
    }

    internal suspend fun navigate(action: Action?, from: NavigationItems?, to: NavigationItems) {
        // The global feature item is derived from the destination via getFeatureGlobalItem.
        masterBrain.onAction(
            BrainAction.NavigateAction(
                from,
                to,
                getFeatureGlobalItem(to),
                action,
                false
            )
        )
    }

    private suspend fun refreshEvent(event: Event) {
        // Emission is switched to the Main dispatcher, and this function suspends until the value
        // is handed to the flow.
        withContext(Dispatchers.Main) {
            val modelNew = BundleModelValue(
                model,
                event
            )
            _eventFlow.emit(modelNew)
        }
    }

    /**
     * Requests are sorted by update time, newest first, and every page load goes through
     * bundleRequest.
     */
    private fun requestData(contentType: SourceDataType, isPagingContinue: Boolean) {
        SPlog.d("BUNDLE_CORE_usecase", " request for dataType $contentType ")
        pagingEngine.getBundleItemTypePaging(
            null,
            defaultScope,
            contentType,
            BaseSortByValues.UPDATEDTIME,
            BaseSortOrderValues.DESC,
            10000,
            bundleRequest,
            isPagingContinue,
            null,
            null
        )
    }

    /**
     * Exposes the engine's linkPagingSystem to callers outside the use case.
     */
    fun linkPagingSystem() = pagingEngine.linkPagingSystem()

    /**
     * The result must have ERROR status, otherwise the casts throw. Only connection and no-session
     * errors are forwarded to masterBrain.
     */
    private suspend fun noConnectionNoSessionErrorProcessing(result: DataResult<out Any>) {
        if ((result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError() || (result.requestStatus as RequestStatus.ERROR).internalError.isNoSessionError()) {
            masterBrain.onAction(BrainAction.ErrorAction(result))
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("BUNDLE_CORE_usecase", " brain event $event ")
        // PreNavigationClearingEvent clears only the model and keeps the paging data.
        when (event) {
            is BrainEvent.PreNavigationClearingEvent -> model.clear()
            is BrainEvent.PreNavigationSetupEvent -> {
                model.clear()
                val navAction = event.action
                if (navAction is BundleAction.UpdateModelAction) {
                    // Paging is reset only when arriving from HOME or MY_LIST_MAIN, so coming back
                    // from a deeper screen keeps the pages already loaded.
                    if ((navAction.previousNavItem == NavigationItems.HOME) || (navAction.previousNavItem == NavigationItems.MY_LIST_MAIN)) pagingEngine.clearPaging()
                    doUpdateModel(navAction.selectedBundle, navAction.state, navAction.previousNavItem)
                }
            }
            is BrainEvent.ClearEvent, is BrainEvent.LogoutEvent -> {
                // Logout and clear events wipe both the model and the paging data. Any other brain
                // event is ignored.
                model.clear()
                pagingEngine.clearPaging()
            }
        }
    }
}
