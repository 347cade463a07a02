// The inlined layout code calls into Compose runtime internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.camera.core.impl.`UseCaseConfig$_CC`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.`ClickableTextKt$ClickableText$2$1`
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import coil.util._Logs
import com.moengage.core.internal.utils.MoEUtils
import com.moengage.pushbase.internal.`MemoryCache$getBitmapFromUrl$1`
import com.moengage.util.`JSONUtil$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.login_ui.presentation.mobile.compose.`MobileLoginProfilesKt$MobileLoginCreateProfileScreen$2$1$3$1`
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.compose.mobile.player_buttons.`MobilePlayerButtonsKt$MobilePlayerFavoriteButton$1$3$1`
import kotlin.ResultKt
import okio.Okio
import unnamed.StbVodComponentsKt

/**
 * Column content for the profile screens, chosen by classId: 0 draws the edit form and every other
 * value draws the create form. The two public constructors fill the shared slots differently. For
 * creation, showDeleteDialog holds the FocusRequester and editProfile holds onCreated. For
 * editing, they hold the delete-dialog state and the Profile. Each cast below is therefore valid
 * only in its own branch.
 */
class ProfileEditColumnContent private constructor(
    private val classId: Int,
    private val onBack: Function0<*>,
    private val model: SettingsUiModel,
    private val profileNameEdited: MutableState<Any?>,
    private val showDeleteDialog: Any?,
    private val errorToShort: String,
    private val onSubmit: Function1<*, *>,
    private val isError: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val paddingBottom: Float,
    private val isPortraitDelegate: State<Any?>,
    private val submitEnabled: MutableState<Any?>,
    private val editProfile: Any?,
) : Function3<ColumnScope, Composer, Int, Unit> {

    // Profile creation screen content.
    constructor(
        onBack: Function0<*>,
        model: SettingsUiModel,
        profileNameEdited: MutableState<Any?>,
        focusRequester: FocusRequester,
        errorToShort: String,
        onSubmit: Function1<*, *>,
        isError: MutableState<Any?>,
        errorMessage: MutableState<Any?>,
        paddingBottom: Float,
        isPortraitDelegate: MutableState<Any?>,
        submitEnabled: MutableState<Any?>,
        onCreated: Function0<*>,
    ) : this(
        1,
        onBack,
        model,
        profileNameEdited,
        focusRequester,
        errorToShort,
        onSubmit,
        isError,
        errorMessage,
        paddingBottom,
        isPortraitDelegate,
        submitEnabled,
        onCreated
    )

    // Profile editing screen content.
    constructor(
        onBack: Function0<*>,
        model: SettingsUiModel,
        profileNameEdited: MutableState<Any?>,
        errorToShort: String,
        isError: MutableState<Any?>,
        errorMessage: MutableState<Any?>,
        paddingBottom: Float,
        editProfile: Profile,
        isPortraitDelegate: MutableState<Any?>,
        onSubmit: Function1<*, *>,
        submitEnabled: MutableState<Any?>,
        showDeleteDialog: MutableState<Any?>,
    ) : this(
        0,
        onBack,
        model,
        profileNameEdited,
        showDeleteDialog,
        errorToShort,
        onSubmit,
        isError,
        errorMessage,
        paddingBottom,
        isPortraitDelegate,
        submitEnabled,
        editProfile
    )

    /**
     * Emits, in order, a header, a 64dp circle with text derived from the typed name, the name
     * input, a spacer, a bottom box with the submit or delete control, and finally a back handler.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val alignCenter = Alignment.Center
        val modifierCompanion = Modifier
        val alignBottomCenter = Alignment.BottomCenter
        val scope2 = BoxScopeInstance
        val alignTopStart = Alignment.TopStart
        var dirty = changed
        val composer1 = composer as ComposerImpl
        // When the caller left the bits for scope unset in changed, the composer is asked whether
        // scope differs from the last composition, and the answer is folded into dirty.
        if ((changed and 14) == 0) {
            dirty = dirty or if (composer1.changed(scope)) 4 else 2
        }
        // The body is skipped only when dirty has the expected pattern and the composer is in
        // skipping mode. Changes to the states read below come in through their .value reads, not
        // through dirty.
        if ((dirty and 91) == 18 && composer1.skipping) {
            composer1.skipToGroupEnd()
            return
        }
        // 0 selects the edit form. The create constructor passes 1, and any non-zero value reaches
        // the else branch.
        when (classId) {
            0 -> {
                // The title text comes from the localizator provided through LocalAppLocalizator
                // in the composition.
                val localizator = (composer1.consume(LocalAppLocalizator) as AppLocalizator)
                val stringRes = localizator.translateStringRes(R.string.profile_edit)
                // Each startReplaceGroup here is closed by the end(false) after its remembered
                // value, so the slot table keeps the same shape from one composition to the next.
                // An unmatched start or end breaks the group structure.
                composer1.startReplaceGroup(1304838177)
                val backChanged = composer1.changed(onBack)
                val backRemembered = composer1.rememberedValue()
                // The back callback is rebuilt when onBack compares unequal to the previous one or
                // nothing is stored yet. Otherwise the remembered instance is reused, so the
                // header receives the same callback object.
                val back = (if (backChanged || backRemembered == Composer.Companion.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(19, onBack, composer1)
                } else {
                    backRemembered
                }) as () -> Unit
                composer1.end(false)
                Okio.MobileBaseHeaderPart(
                    stringRes,
                    back,
                    `MobileSettingsToaKt$MobileSettingsToa$1$2`.`INSTANCE$10`,
                    composer1,
                    384
                )
                // Finds the edited profile's position in the model's list, matched by id: 0 when
                // the list is null, -1 when no entry matches. With ids [7, 9] and editing id 9,
                // the loop returns 1.
                val profileIndex = run {
                    val list = model.profilesDataDTO?.profiles ?: return@run 0
                    val profile = editProfile as Profile
                    var i = 0
                    for (next in list) {
                        if (next.id == profile.id) {
                            return@run i
                        }
                        i++
                    }
                    -1
                }
                // The avatar color depends only on that position, so reordering the list changes
                // it while renaming does not.
                val color = ResultKt.getColorByIndexNew(profileIndex, composer1)
                // A 64dp box whose background is filled with that color in a circle shape.
                val modifier = ImageKt.background_bw27NRU(
                    SizeKt.size_3ABfNKs(modifierCompanion, Okio.getAppDimens(composer1).value64dp),
                    color,
                    RoundedCornerShapeKt.CircleShape
                )
                // From here to end(true), the Box layout is written out by hand. A centered
                // measure policy is chosen, a node is created or reused, and then the measure
                // policy, composition locals, key hash and modifier are written into the node.
                val p = BoxKt.maybeCachedBoxMeasurePolicy(alignCenter, false)
                val compoundKeyHash = composer1.compoundKeyHash
                val current = composer1.currentCompositionLocalScope()
                val materialized = _Logs.materializeModifier(composer1, modifier)
                val factory3 = ComposeUiNode.Companion.Constructor_2
                val validApplier = composer1.applier is Applier<*>
                // The applier check runs before startReusableNode, so a failure throws without
                // leaving a node group open.
                if (!validApplier) {
                    _Logs.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                // While inserting, this slot is new and a node is created from the factory. On
                // recomposition the existing node is reused, and only the Updater writes below can
                // change it.
                if (composer1.inserting) composer1.createNode(factory3) else composer1.useNode()
                val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                Updater.set_impl(composer1, p, setMeasurePolicy)
                val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                Updater.set_impl(composer1, current, setLocals)
                val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is written only on insertion or when it differs from the remembered
                // one, so an unchanged hash costs no node update.
                if (composer1.inserting || composer1.rememberedValue() != compoundKeyHash) {
                    composer1.updateRememberedValue(compoundKeyHash)
                    composer1.apply(compoundKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.Companion.SetModifier
                Updater.set_impl(composer1, materialized, setModifier)
                // The circle's text is formShortProfileString of the current input text, so it
                // follows the name as it is typed. profileNameEdited must hold a TextFieldValue
                // here.
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    MoEUtils.formShortProfileString(
                        (profileNameEdited.value as TextFieldValue).annotatedString.text
                    ),
                    Okio.getAppColors(composer1).textAndIcons.primary, 0,
                    0, null, null, 0, null, composer1, 0, 505
                )
                // Closes the node group opened by startReusableNode for the avatar box; the text
                // above is its only child.
                composer1.end(true)
                // The input width is the fraction getScreenFraction returns for the portrait flag,
                // which must be a Boolean.
                val modifierTop = SizeKt.fillMaxWidth(
                    modifierCompanion,
                    Okio.getScreenFraction(isPortraitDelegate.value as Boolean, composer1)
                )
                val textField = profileNameEdited.value as TextFieldValue
                composer1.startReplaceGroup(1304878922)
                // Remembered with no keys, so the callback is built in the first composition only.
                // It keeps the onSubmit captured then, even if a later composition passes another.
                var keyboardAction = composer1.rememberedValue()
                if (keyboardAction == Composer.Companion.Empty) {
                    keyboardAction = `ClickableTextKt$ClickableText$2$1`(onSubmit, profileNameEdited, 6)
                    composer1.updateRememberedValue(keyboardAction)
                }
                composer1.end(false)
                val keyboard = KeyboardActions(null, null, null, keyboardAction as (Any?) -> Unit, 31)
                composer1.startReplaceGroup(1304865798)
                // This callback is rebuilt whenever errorToShort changes and captures the text,
                // submit, message and error states. Its last argument is 2 here and 1 in the
                // create form.
                val errorChanged = composer1.changed(errorToShort)
                var error = composer1.rememberedValue()
                if (errorChanged || error == Composer.Companion.Empty) {
                    error = `MobileLoginProfilesKt$MobileLoginCreateProfileScreen$2$1$3$1`(
                        profileNameEdited, submitEnabled, errorToShort, errorMessage, isError, 2
                    )
                    composer1.updateRememberedValue(error)
                }
                composer1.end(false)
                composer1.startReplaceGroup(1304873322)
                var onForceAlreadyCalled = composer1.rememberedValue()
                if (onForceAlreadyCalled == Composer.Companion.Empty) {
                    // classId 0 makes the action empty the text and disable submit. It captures
                    // only the two long-lived states, so remembering it once without keys is
                    // enough.
                    onForceAlreadyCalled = ProfileEditAction(profileNameEdited, submitEnabled, 0)
                    composer1.updateRememberedValue(onForceAlreadyCalled)
                }
                composer1.end(false)
                // The input gets the current value, the error and clear callbacks, the keyboard
                // actions, the isError and errorMessage states, and the width modifier, all by
                // position.
                StbVodComponentsKt.MobileTextInputComponent_aT_NRBs(
                    0,
                    textField,
                    error as (Any?) -> Unit,
                    0,
                    null,
                    onForceAlreadyCalled as () -> Unit,
                    false,
                    null,
                    keyboard,
                    null,
                    4,
                    isError,
                    errorMessage,
                    modifierTop,
                    false,
                    false,
                    false,
                    composer1,
                    196608,
                    197046,
                    82649
                )
                // The spacer's modifier is built from the column scope, and the spacer separates
                // the input from the bottom box that follows.
                OffsetKt.Spacer(`UseCaseConfig$_CC`.`weight$default`(scope, modifierCompanion), composer1)
                // Full width, with paddingBottom applied to the bottom edge only; the three other
                // edges stay at zero.
                val modifier1 = OffsetKt.`padding_qDBjuR0$default`(
                    SizeKt.fillMaxWidth(modifierCompanion, 1f), 0f, 0f, 0f, paddingBottom, 7
                )
                // Both casts hold only in edit mode, where the constructor stored the Profile and
                // the delete-dialog state in these slots.
                val profileToEdit = editProfile as Profile
                val profileToDialogDelete = showDeleteDialog as MutableState<Any?>
                // A second hand-written Box, aligned top-start, holds whichever bottom control is
                // chosen below.
                val p2 = BoxKt.maybeCachedBoxMeasurePolicy(alignTopStart, false)
                val compoundKeyHash1 = composer1.compoundKeyHash
                val current1 = composer1.currentCompositionLocalScope()
                val materialized1 = _Logs.materializeModifier(composer1, modifier1)
                if (!validApplier) {
                    _Logs.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) composer1.createNode(factory3) else composer1.useNode()
                Updater.set_impl(composer1, p2, setMeasurePolicy)
                Updater.set_impl(composer1, current1, setLocals)
                if (composer1.inserting || composer1.rememberedValue() != compoundKeyHash1) {
                    composer1.updateRememberedValue(compoundKeyHash1)
                    composer1.apply(compoundKeyHash1, setKeyHash)
                }
                Updater.set_impl(composer1, materialized1, setModifier)
                // Submit appears only once the text differs from the saved name. With saved name
                // Kids, input Kids2 shows the submit button, while input Kids takes the delete
                // path instead.
                if (profileToEdit.name != (profileNameEdited.value as TextFieldValue).annotatedString.text) {
                    composer1.startReplaceGroup(-1525453096)
                    // The inner box is aligned to the bottom center of the outer box through the
                    // box scope.
                    val modifier2 = scope2.align(modifierCompanion, alignBottomCenter)
                    val p3 = BoxKt.maybeCachedBoxMeasurePolicy(alignTopStart, false)
                    val compoundKeyHash2 = composer1.compoundKeyHash
                    val current2 = composer1.currentCompositionLocalScope()
                    val materialized2 = _Logs.materializeModifier(composer1, modifier2)
                    if (!validApplier) {
                        _Logs.invalidApplier()
                        throw NullPointerException()
                    }
                    composer1.startReusableNode()
                    if (composer1.inserting) composer1.createNode(factory3) else composer1.useNode()
                    Updater.set_impl(composer1, p3, setMeasurePolicy)
                    Updater.set_impl(composer1, current2, setLocals)
                    if (composer1.inserting || composer1.rememberedValue() != compoundKeyHash2) {
                        composer1.updateRememberedValue(compoundKeyHash2)
                        composer1.apply(compoundKeyHash2, setKeyHash)
                    }
                    Updater.set_impl(composer1, materialized2, setModifier)
                    // The button is 48dp tall and as wide as the screen fraction for the current
                    // orientation flag, aligned at the bottom center.
                    val buttonModifier = SizeKt.height_3ABfNKs(
                        SizeKt.fillMaxWidth(
                            scope2.align(modifierCompanion, alignBottomCenter),
                            Okio.getScreenFraction(isPortraitDelegate.value as Boolean, composer1)
                        ),
                        Okio.getAppDimens(composer1).value48dp
                    )
                    val localizator1 = (composer1.consume(LocalAppLocalizator) as AppLocalizator)
                    val stringRes1 = localizator1.translateStringRes(R.string.submit)
                    composer1.startReplaceGroup(-1930142404)
                    // Remembered without keys, like the keyboard action, so it keeps the onSubmit
                    // from the first composition.
                    var submitAction = composer1.rememberedValue()
                    if (submitAction == Composer.Companion.Empty) {
                        submitAction = `MobilePlayerButtonsKt$MobilePlayerFavoriteButton$1$3$1`(
                            onSubmit, profileNameEdited, 6
                        )
                        composer1.updateRememberedValue(submitAction)
                    }
                    composer1.end(false)
                    // The button receives the submitEnabled state object itself rather than its
                    // value, so it holds the same state the input callbacks write to.
                    ResultKt.BaseMobileButton_hIwQ0z8(
                        buttonModifier,
                        null,
                        null,
                        stringRes1,
                        submitAction as () -> Unit,
                        null,
                        null,
                        null,
                        null,
                        null,
                        submitEnabled,
                        false,
                        null,
                        null,
                        composer1,
                        24576,
                        6,
                        15334
                    )
                    // end(true) closes the inner box node, then end(false) closes the replace
                    // group opened before it.
                    composer1.end(true)
                    composer1.end(false)
                } else {
                    composer1.startReplaceGroup(-1524732129)
                    // The delete action is left out for the default profile. If profilesDataDTO is
                    // null, the comparison is against null, so the action shows. With default id 3
                    // and editing id 3, nothing is drawn.
                    if (profileToEdit.id != model.profilesDataDTO?.defaultProfileId) {
                        val deleteModifier = scope2.align(modifierCompanion, alignBottomCenter)
                        val deleteTitle = (composer1.consume(LocalAppLocalizator) as AppLocalizator)
                            .translateStringRes(R.string.profile_delete_title)
                        composer1.startReplaceGroup(-1711742138)
                        val deleteRemembered = composer1.rememberedValue()
                        // Built once from the delete-dialog state and reused in later
                        // compositions, since no key is checked.
                        val deleteAction = (if (deleteRemembered == Composer.Companion.Empty) {
                            `Modifier$_CC`.m(profileToDialogDelete, 8, composer1)
                        } else {
                            deleteRemembered
                        }) as () -> Unit
                        composer1.end(false)
                        // The text button sits at the bottom center and shows the localized delete
                        // title.
                        Okio.ActionTextButton(
                            deleteModifier,
                            deleteTitle,
                            deleteAction,
                            composer1,
                            384,
                            0
                        )
                    }
                    // Closes the replace group whether or not the delete action was emitted,
                    // keeping both paths balanced.
                    composer1.end(false)
                }
                // Closes the outer bottom box node opened before the branch.
                composer1.end(true)
                composer1.startReplaceGroup(1304932025)
                val backChanged1 = composer1.changed(onBack)
                val backRemembered1 = composer1.rememberedValue()
                // Remembered separately from the header's back callback and rebuilt under the same
                // rule when onBack changes.
                val back1 = (if (backChanged1 || backRemembered1 == Composer.Companion.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(20, onBack, composer1)
                } else {
                    backRemembered1
                }) as () -> Unit
                composer1.end(false)
                // Registered after all layout with the remembered callback; its first argument is
                // false in both forms.
                MoEUtils.BackHandler(false, back1, composer1, 0, 1)
            }

            else -> {
                // The create form follows the same structure as the edit form, with the title
                // taken from profile_create.
                val localizator = (composer1.consume(LocalAppLocalizator) as AppLocalizator)
                val stringRes = localizator.translateStringRes(R.string.profile_create)
                composer1.startReplaceGroup(-855662541)
                val backChanged = composer1.changed(onBack)
                val backRemembered = composer1.rememberedValue()
                val back = (if (backChanged || backRemembered == Composer.Companion.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(17, onBack, composer1)
                } else {
                    backRemembered
                }) as () -> Unit
                composer1.end(false)
                Okio.MobileBaseHeaderPart(
                    stringRes,
                    back,
                    `MobileSettingsToaKt$MobileSettingsToa$1$2`.`INSTANCE$9`,
                    composer1,
                    384
                )
                // Here the avatar color comes from the typed name rather than a profile id. A null
                // list falls back to index 0 further down.
                val profiles = model.profilesDataDTO?.profiles
                val uiColor: Long
                if (profiles != null) {
                    composer1.startReplaceGroup(-755560866)
                    val nameToGet = (profileNameEdited.value as TextFieldValue).annotatedString.text
                    composer1.startReplaceGroup(-1315346530)
                    // Index of the last profile with this name, or the list size when there is none.
                    var index = -1
                    // Walks the list backwards; after previous() returns a match, nextIndex()
                    // equals that element's own index. With names [A, B, A] and input A, the
                    // result is 2. With input Z, the result is 3.
                    val nameWIndices = profiles.listIterator(profiles.size)
                    while (nameWIndices.hasPrevious()) {
                        if (nameWIndices.previous().name == nameToGet) {
                            index = nameWIndices.nextIndex()
                            break
                        }
                    }
                    if (index == -1) {
                        index = profiles.size
                    }
                    // Indexes 0 to 4 pick color through color5 from the extended colors. Any other
                    // value, such as a list of 5 or more with no match, gives Transparent. In the
                    // example above, A gives color3 and Z gives color4.
                    when (index) {
                        0 -> {
                            composer1.startReplaceGroup(-732724250)
                            uiColor = Okio.getAppColors(composer1).extendedColors.color
                            composer1.end(false)
                        }

                        1 -> {
                            composer1.startReplaceGroup(-732722841)
                            uiColor = Okio.getAppColors(composer1).extendedColors.color2
                            composer1.end(false)
                        }

                        2 -> {
                            composer1.startReplaceGroup(-732721401)
                            uiColor = Okio.getAppColors(composer1).extendedColors.color3
                            composer1.end(false)
                        }

                        3 -> {
                            composer1.startReplaceGroup(-732719961)
                            uiColor = Okio.getAppColors(composer1).extendedColors.color4
                            composer1.end(false)
                        }

                        4 -> {
                            composer1.startReplaceGroup(-732718521)
                            uiColor = Okio.getAppColors(composer1).extendedColors.color5
                            composer1.end(false)
                        }

                        else -> {
                            // The else case still opens and closes its own group, so every case
                            // leaves the same group nesting.
                            composer1.startReplaceGroup(-732717588)
                            composer1.end(false)
                            uiColor = Color.Transparent
                        }
                    }
                    // Closes the two groups opened before the search, in reverse order.
                    composer1.end(false)
                    composer1.end(false)
                } else {
                    composer1.startReplaceGroup(-755430511)
                    // With no profile list, the color is the one getColorByIndexNew returns for
                    // index 0.
                    uiColor = ResultKt.getColorByIndexNew(0, composer1)
                    composer1.end(false)
                }
                val modifier = ImageKt.background_bw27NRU(
                    SizeKt.size_3ABfNKs(modifierCompanion, Okio.getAppDimens(composer1).value64dp),
                    uiColor,
                    RoundedCornerShapeKt.CircleShape
                )
                val p = BoxKt.maybeCachedBoxMeasurePolicy(alignCenter, false)
                val compoundKeyHash = composer1.compoundKeyHash
                val current = composer1.currentCompositionLocalScope()
                val materialized = _Logs.materializeModifier(composer1, modifier)
                val factory3 = ComposeUiNode.Companion.Constructor_2
                val validApplier = composer1.applier is Applier<*>
                if (!validApplier) {
                    _Logs.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) composer1.createNode(factory3) else composer1.useNode()
                val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                Updater.set_impl(composer1, p, setMeasurePolicy)
                val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                Updater.set_impl(composer1, current, setLocals)
                val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                if (composer1.inserting || composer1.rememberedValue() != compoundKeyHash) {
                    composer1.updateRememberedValue(compoundKeyHash)
                    composer1.apply(compoundKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.Companion.SetModifier
                Updater.set_impl(composer1, materialized, setModifier)
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    MoEUtils.formShortProfileString(
                        (profileNameEdited.value as TextFieldValue).annotatedString.text
                    ),
                    Okio.getAppColors(composer1).textAndIcons.primary, 0,
                    0, null, null, 0, null, composer1, 0, 505
                )
                composer1.end(true)
                // The input and the bottom box sit in a movable group keyed by the portrait flag.
                // A flip of the flag gives the group a new key, so the values remembered inside it
                // are created afresh. The group closes at the last end(false) before the back
                // handler.
                composer1.startMovableGroup(-855638063, isPortraitDelegate.value as Boolean)
                // The create constructor stored its FocusRequester in the showDeleteDialog slot,
                // and attaching it here ties that requester to this input.
                val modifier3 = SizeKt.fillMaxWidth(
                    FocusRestorerKt.focusRequester(modifierCompanion, showDeleteDialog as FocusRequester),
                    Okio.getScreenFraction(isPortraitDelegate.value as Boolean, composer1)
                )
                val textField = profileNameEdited.value as TextFieldValue
                composer1.startReplaceGroup(-855610569)
                // The non-short-circuit or makes both changed() calls run every time, which keeps
                // each key in its own slot. The action is rebuilt when either errorToShort or
                // onSubmit differs.
                val submitChanged = composer1.changed(errorToShort) or composer1.changed(onSubmit)
                // In create mode the editProfile slot holds onCreated, which both the keyboard and
                // the submit callbacks capture.
                val onCreated = editProfile as Function0<*>
                var keyboardAction = composer1.rememberedValue()
                if (submitChanged || keyboardAction == Composer.Companion.Empty) {
                    // Unlike in edit mode, this keyboard callback also captures submitEnabled,
                    // errorToShort, errorMessage, isError and onCreated.
                    keyboardAction = `MobileSettingsProfileCreateKt$MobileSettingsProfileCreate$1$4$1`(
                        submitEnabled, errorToShort, profileNameEdited,
                        errorMessage, isError, onSubmit, onCreated
                    )
                    composer1.updateRememberedValue(keyboardAction)
                }
                composer1.end(false)
                val keyboard = KeyboardActions(null, null, null, keyboardAction as (Any?) -> Unit, 31)
                composer1.startReplaceGroup(-855626731)
                val errorChanged = composer1.changed(errorToShort)
                var error = composer1.rememberedValue()
                if (errorChanged || error == Composer.Companion.Empty) {
                    // Same error callback as in the edit form, rebuilt when errorToShort changes,
                    // with 1 as its last argument.
                    error = `MobileLoginProfilesKt$MobileLoginCreateProfileScreen$2$1$3$1`(
                        profileNameEdited, submitEnabled, errorToShort, errorMessage, isError, 1
                    )
                    composer1.updateRememberedValue(error)
                }
                composer1.end(false)
                composer1.startReplaceGroup(-855618031)
                var onForceAlreadyCalled = composer1.rememberedValue()
                if (onForceAlreadyCalled == Composer.Companion.Empty) {
                    // classId 6 runs performAction7, which also empties the text and disables
                    // submit.
                    onForceAlreadyCalled = ProfileEditAction(profileNameEdited, submitEnabled, 6)
                    composer1.updateRememberedValue(onForceAlreadyCalled)
                }
                composer1.end(false)
                // Same argument layout as the edit form's input call, but the modifier here
                // carries the focus requester.
                StbVodComponentsKt.MobileTextInputComponent_aT_NRBs(
                    0,
                    textField,
                    error as (Any?) -> Unit,
                    0,
                    null,
                    onForceAlreadyCalled as () -> Unit,
                    false,
                    null,
                    keyboard,
                    null,
                    4,
                    isError,
                    errorMessage,
                    modifier3,
                    false,
                    false,
                    false,
                    composer1,
                    196608,
                    197046,
                    82649
                )
                OffsetKt.Spacer(`UseCaseConfig$_CC`.`weight$default`(scope, modifierCompanion), composer1)
                // Same bottom box as in the edit form, but here the submit button is always shown
                // and there is no delete action.
                val modifier4 = OffsetKt.`padding_qDBjuR0$default`(
                    SizeKt.fillMaxWidth(modifierCompanion, 1f), 0f, 0f, 0f, paddingBottom, 7
                )
                val p2 = BoxKt.maybeCachedBoxMeasurePolicy(alignTopStart, false)
                val compoundKeyHash1 = composer1.compoundKeyHash
                val current1 = composer1.currentCompositionLocalScope()
                val materialized1 = _Logs.materializeModifier(composer1, modifier4)
                if (!validApplier) {
                    _Logs.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) composer1.createNode(factory3) else composer1.useNode()
                Updater.set_impl(composer1, p2, setMeasurePolicy)
                Updater.set_impl(composer1, current1, setLocals)
                if (composer1.inserting || composer1.rememberedValue() != compoundKeyHash1) {
                    composer1.updateRememberedValue(compoundKeyHash1)
                    composer1.apply(compoundKeyHash1, setKeyHash)
                }
                Updater.set_impl(composer1, materialized1, setModifier)
                val buttonModifier = SizeKt.height_3ABfNKs(
                    SizeKt.fillMaxWidth(
                        scope2.align(modifierCompanion, alignBottomCenter),
                        Okio.getScreenFraction(isPortraitDelegate.value as Boolean, composer1)
                    ),
                    Okio.getAppDimens(composer1).value48dp
                )
                val localizator1 = (composer1.consume(LocalAppLocalizator) as AppLocalizator)
                val stringRes1 = localizator1.translateStringRes(R.string.submit)
                // Rebuilt when onSubmit changes, unlike the edit form's key-less submit action,
                // and captures profileNameEdited and onCreated.
                composer1.startReplaceGroup(-1741290480)
                val submitActionChanged = composer1.changed(onSubmit)
                var submitAction = composer1.rememberedValue()
                if (submitActionChanged || submitAction == Composer.Companion.Empty) {
                    submitAction = `MemoryCache$getBitmapFromUrl$1`(onSubmit, 23, profileNameEdited, onCreated)
                    composer1.updateRememberedValue(submitAction)
                }
                composer1.end(false)
                // As in edit mode, the submitEnabled state object is passed to the button.
                ResultKt.BaseMobileButton_hIwQ0z8(
                    buttonModifier,
                    null,
                    null,
                    stringRes1,
                    submitAction as () -> Unit,
                    null,
                    null,
                    null,
                    null,
                    null,
                    submitEnabled,
                    false,
                    null,
                    null,
                    composer1,
                    0,
                    6,
                    15334
                )
                // end(true) closes the bottom box node; the end(false) after it closes the movable
                // group opened for the portrait flag.
                composer1.end(true)
                composer1.end(false)
                composer1.startReplaceGroup(-855566485)
                // The back callback for the handler is remembered separately from the header's and
                // rebuilt when onBack changes.
                val backChanged1 = composer1.changed(onBack)
                val backRemembered1 = composer1.rememberedValue()
                val back1 = (if (backChanged1 || backRemembered1 == Composer.Companion.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(18, onBack, composer1)
                } else {
                    backRemembered1
                }) as () -> Unit
                composer1.end(false)
                // The back handler is registered after the movable group has closed, so it sits
                // outside the portrait-keyed group.
                MoEUtils.BackHandler(false, back1, composer1, 0, 1)
            }
        }
    }
}
