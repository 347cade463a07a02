/*
 * Replays StbTextTitle1Bold, StbTextBody1Regular or StbTextTitle0_2Bold after a Compose restart,
 * choosing by classId 0, 1 or anything else. The three targets share six leading arguments but
 * differ in the type of the seventh. That value is kept in one untyped field and cast back in
 * invoke.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class StbTextTitle1BoldLambda1 : Lambda<Unit>,
	Function2<Composer, Int, Unit> {
	// Selects which composable this shared restart lambda re-invokes
	private val classId: Int

	private val `$text`: String
	private val `$color`: Long
	private val `$maxLines`: Int
	private val `$textOverflow`: Int
	private val `$modifier`: Modifier
	private val `$textAlign`: TextAlign?
	// Holds an Int?, a TextStyle or a TextUnit? depending on classId
	private val `$minLines`: Any?
	private val `$changed`: Int
	private val `$changed1`: Int

	/**
	 * Callers must pair classId with a matching minLines value: an Int or null for 0, a non-null
	 * TextStyle for 1, and a TextUnit or null otherwise. A mismatch surfaces as a failed cast only
	 * when invoke runs.
	 */
	constructor(
		text: String,
		color: Long,
		maxLines: Int,
		textOverflow: Int,
		modifier: Modifier,
		textAlign: TextAlign?,
		minLines: Any?,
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
	 * Each branch ORs the forced bit into the stored flags before calling its target.
	 */
	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			0 -> return StbTextTitle1Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				`$minLines` as Int?, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// A null here fails the non-null TextStyle cast.
			1 -> return StbTextBody1Regular(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				`$minLines` as TextStyle, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return StbTextTitle0_2Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				`$minLines` as TextUnit?, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
