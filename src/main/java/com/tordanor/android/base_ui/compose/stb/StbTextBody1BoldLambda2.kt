/*
 * Replays one of five composables after a Compose restart, chosen by classId: 0 is
 * StbTextBody1Bold, 1 is TextLabel1B16Bold, 2 is TextTitle1B36Bold, 3 is StbTextCaption1BoldTv,
 * and any other value is StbTextTitle2Bold. Four constructors accept the same eight values in
 * different orders. Three of them fix classId themselves and one takes it from the caller. invoke
 * then rearranges the stored fields into the order each target expects.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B36Bold

class StbTextBody1BoldLambda2 : Lambda<Unit>,
	Function2<Composer, Int, Unit> {
	// Selects which composable this shared restart lambda re-invokes
	private val classId: Int

	private val `$modifier`: Modifier
	private val `$text`: String
	/**
	 * Nullable Color here, unlike the Long color in the neighbouring restart lambdas; a null is
	 * stored and forwarded as is.
	 */
	private val `$color`: Color?
	private val `$maxLines`: Int
	private val `$textOverflow`: Int
	private val `$textAlign`: TextAlign?
	private val `$changed`: Int
	private val `$changed1`: Int

	/**
	 * Sets classId 0; the parameter order mirrors the StbTextBody1Bold call in branch 0, starting
	 * with text and maxLines.
	 */
	constructor(
		text: String,
		maxLines: Int,
		textOverflow: Int,
		modifier: Modifier,
		textAlign: TextAlign?,
		color: Color?,
		changed: Int,
		changed1: Int
	) : super(2) {
		classId = 0
		`$text` = text
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$modifier` = modifier
		`$textAlign` = textAlign
		`$color` = color
		`$changed` = changed
		`$changed1` = changed1
	}

	/**
	 * The only constructor that takes classId. Its order (modifier, text, color, maxLines, ...)
	 * matches branches 1 and 2, and a value outside 0 to 3 falls to the StbTextTitle2Bold branch.
	 */
	constructor(
		modifier: Modifier,
		text: String,
		color: Color?,
		maxLines: Int,
		textOverflow: Int,
		textAlign: TextAlign?,
		changed: Int,
		changed1: Int,
		classId: Int
	) : super(2) {
		this.classId = classId
		`$modifier` = modifier
		`$text` = text
		`$color` = color
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$textAlign` = textAlign
		`$changed` = changed
		`$changed1` = changed1
	}

	/**
	 * Sets classId 3 for StbTextCaption1BoldTv. It leads with modifier and takes color after
	 * textAlign, and that difference in parameter types is what lets Kotlin tell these overloads
	 * apart.
	 */
	constructor(
		modifier: Modifier,
		text: String,
		maxLines: Int,
		textOverflow: Int,
		textAlign: TextAlign?,
		color: Color?,
		changed: Int,
		changed1: Int
	) : super(2) {
		classId = 3
		`$modifier` = modifier
		`$text` = text
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$textAlign` = textAlign
		`$color` = color
		`$changed` = changed
		`$changed1` = changed1
	}

	/**
	 * Sets classId 4, which no branch names, so invoke reaches StbTextTitle2Bold through else.
	 */
	constructor(
		text: String,
		color: Color?,
		maxLines: Int,
		textOverflow: Int,
		modifier: Modifier,
		textAlign: TextAlign?,
		changed: Int,
		changed1: Int
	) : super(2) {
		classId = 4
		`$text` = text
		`$color` = color
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$modifier` = modifier
		`$textAlign` = textAlign
		`$changed` = changed
		`$changed1` = changed1
	}

	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			0 -> return StbTextBody1Bold(
				`$text`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`, `$color`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			1 -> return TextLabel1B16Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			2 -> return TextTitle1B36Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			3 -> return StbTextCaption1BoldTv(
				`$modifier`, `$text`, `$maxLines`, `$textOverflow`, `$textAlign`, `$color`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return StbTextTitle2Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
