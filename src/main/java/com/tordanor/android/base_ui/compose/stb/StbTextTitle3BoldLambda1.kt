/*
 * Replays StbTextTitle3Bold when classId is 0, or StbTextBody2Regular for any other value, after a
 * Compose restart. It uses the seven arguments and two flag words captured from the original call.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class StbTextTitle3BoldLambda1 : Lambda<Unit>,
	Function2<Composer, Int, Unit> {
	// Selects which composable this shared restart lambda re-invokes
	private val classId: Int

	private val `$text`: String
	private val `$color`: Long
	private val `$maxLines`: Int
	private val `$textOverflow`: Int
	private val `$modifier`: Modifier
	private val `$textAlign`: TextAlign?
	private val `$minLines`: Int
	private val `$changed`: Int
	private val `$changed1`: Int

	/**
	 * Both targets take the same argument order, so one constructor with a caller-supplied classId
	 * covers them.
	 */
	constructor(
        text: String,
        color: Long,
        maxLines: Int,
        textOverflow: Int,
        modifier: Modifier,
        textAlign: TextAlign?,
        minLines: Int,
        changed: Int,
        changed1: Int,
        classId: Int
    ) : super(2) {
		this.classId = classId
		`$text` = text
		`$color` = color
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$modifier` = modifier
		`$textAlign` = textAlign
		`$minLines` = minLines
		`$changed` = changed
		`$changed1` = changed1
	}

	/**
	 * Both branches pass identical arguments, so changing classId changes only which composable is
	 * called.
	 */
	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			// Only the first flag word gets the forced bit via updateChangedFlags; $changed1 is
			// forwarded as captured.
			0 -> return StbTextTitle3Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				`$minLines`, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return StbTextBody2Regular(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				`$minLines`, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
