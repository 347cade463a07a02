/*
 * Replays one of eighteen composables after a Compose restart, chosen by a caller-supplied
 * classId. Two constructors store the same fields and differ only in whether modifier or text
 * comes first, so a call site can pass its arguments in its own order. invoke maps 0 to
 * StbTextCaption1Bold, 1 to 14 to the imported mobile components, 15 and 16 to the caption regular
 * variants, and anything else to StbTextTitle0_1Bold. The Stb targets take text first and modifier
 * fifth, while the mobile components take modifier first.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B10Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold

/**
 * All fields are val, so each instance replays one fixed call; different arguments need a new
 * instance.
 */
class StbTextCaption1BoldLambda1 : Lambda<Unit>,
	Function2<Composer, Int, Unit> {
	// Selects which composable this shared restart lambda re-invokes
	private val classId: Int

	private val `$modifier`: Modifier
	private val `$text`: String
	/**
	 * Stored as a raw Long and forwarded unchanged to every branch.
	 */
	private val `$color`: Long
	private val `$maxLines`: Int
	private val `$textOverflow`: Int
	private val `$textAlign`: TextAlign?
	private val `$changed`: Int
	/**
	 * Passed to the target unchanged, unlike $changed, which gets the forced bit.
	 */
	private val `$changed1`: Int

	/**
	 * Modifier-first overload; it fills exactly the same fields as the text-first constructor
	 * below, so the two differ only in argument order.
	 */
	constructor(
		modifier: Modifier,
		text: String,
		color: Long,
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
	 * Text-first overload; Kotlin picks between this and the one above by whether the first
	 * argument is a String or a Modifier.
	 */
	constructor(
		text: String,
		color: Long,
		maxLines: Int,
		textOverflow: Int,
		modifier: Modifier,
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
	 * Every branch forwards the same eight stored values with the same flag handling; only the
	 * target and the position of modifier change. Example: classId 10 calls TextTitle1B18Bold with
	 * modifier first, while classId 16 calls StbTextCaption2Regular with text first.
	 */
	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			// ORing 1 into the captured flags before updateChangedFlags forces the replayed call
			// to recompose instead of skipping.
			0 -> return StbTextCaption1Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// Branches 1 to 14 share one layout: modifier, text, color, maxLines, textOverflow,
			// textAlign.
			1 -> return TextLabel1B14Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			2 -> return TextLabel1B18Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			3 -> return TextReserveR1B10Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			4 -> return TextReserveR1B12Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			5 -> return TextReserveR1B12Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			6 -> return TextTitle1B14Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			7 -> return TextTitle1B14Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			8 -> return TextTitle1B16Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			9 -> return TextTitle1B16Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			10 -> return TextTitle1B18Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			11 -> return TextTitle1B22Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			12 -> return TextTitle1B24Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			13 -> return TextTitle1B28Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			14 -> return TextTitle1B32Bold(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// Branches 15 and 16 return to the text-first order used by branch 0.
			15 -> return StbTextCaption1Regular(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// Any classId above 16, and any negative one such as -1, reaches else and
			// StbTextTitle0_1Bold; 17 is one example.
			16 -> return StbTextCaption2Regular(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return StbTextTitle0_1Bold(
				`$text`, `$color`, `$maxLines`, `$textOverflow`, `$modifier`, `$textAlign`,
				composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
