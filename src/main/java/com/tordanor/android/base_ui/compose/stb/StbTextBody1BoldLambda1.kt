/*
 * Holds every argument of one composable call so Compose can replay that call on restart. invoke
 * re-runs StbTextBody1Bold when classId is 0 and StbTextMegaLargeBold for any other value, passing
 * both the same stored text, color, line limits, modifier, alignment and style.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class StbTextBody1BoldLambda1 : Lambda<Unit>,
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
	private val `$style`: TextStyle
	/**
	 * Change flags captured from the original call; invoke sends these, not the changed value it
	 * receives.
	 */
	private val `$changed`: Int
	private val `$changed1`: Int

	/**
	 * super(2) gives the Lambda base its arity, matching the two parameters of Function2.
	 */
	constructor(
		text: String,
		color: Long,
		maxLines: Int,
		textOverflow: Int,
		modifier: Modifier,
		textAlign: TextAlign?,
		minLines: Int,
		style: TextStyle,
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
		`$style` = style
		`$changed` = changed
		`$changed1` = changed1
	}

	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			// Setting bit 0 before updateChangedFlags marks the replayed call as forced, so it
			// recomposes rather than skipping; $changed1 is forwarded untouched.
			0 -> return StbTextBody1Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`, `$minLines`,
				`$style`, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return StbTextMegaLargeBold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`, `$minLines`,
				`$style`, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
