/*
 * Replays StbTextTitle2Regular or one of four TextBodyB1Size composables after a Compose restart.
 * The two target shapes disagree on two parameter types, so $style and $additionalStyle are typed
 * Any and cast back in invoke. The first constructor fixes classId 0 and stores two TextStyle
 * values. The second takes classId from the caller and stores a FontWeight and a Function1 for
 * branches 1 to 3 and the else branch.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size20

class StbTextTitle2RegularLambda1 : Lambda<Unit>,
	Function2<Composer, Int, Unit> {
	// Selects which composable this shared restart lambda re-invokes
	private val classId: Int

	private val `$modifier`: Modifier
	private val `$text`: String
	private val `$color`: Long
	private val `$maxLines`: Int
	private val `$textOverflow`: Int
	private val `$textAlign`: TextAlign?
	private val `$style`: Any
	private val `$minLines`: Int
	/**
	 * Like $style, its real type depends on the constructor: a TextStyle from the first, a
	 * Function1 from the second.
	 */
	private val `$additionalStyle`: Any
	private val `$changed`: Int
	private val `$changed1`: Int

	/**
	 * Always sets classId 0, so this constructor only ever reaches StbTextTitle2Regular.
	 */
	constructor(
		modifier: Modifier,
		text: String,
		color: Long,
		maxLines: Int,
		textOverflow: Int,
		textAlign: TextAlign?,
		minLines: Int,
		style: TextStyle,
		additionalStyle: TextStyle,
		changed: Int,
		changed1: Int
	) : super(2) {
		classId = 0
		`$modifier` = modifier
		`$text` = text
		`$color` = color
		`$maxLines` = maxLines
		`$textOverflow` = textOverflow
		`$textAlign` = textAlign
		`$style` = style
		`$minLines` = minLines
		`$additionalStyle` = additionalStyle
		`$changed` = changed
		`$changed1` = changed1
	}

	/**
	 * Pair this constructor with a classId other than 0, because branch 0 would cast the stored
	 * FontWeight to TextStyle. Function1<*, *> accepts any one-argument function, so its real
	 * types are checked only when the target calls it.
	 */
	constructor(
		modifier: Modifier,
		text: String,
		color: Long,
		maxLines: Int,
		textOverflow: Int,
		textAlign: TextAlign?,
		style: FontWeight,
		minLines: Int,
		additionalStyle: Function1<*, *>,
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
		`$style` = style
		`$minLines` = minLines
		`$additionalStyle` = additionalStyle
		`$changed` = changed
		`$changed1` = changed1
	}

	public override fun invoke(composer: Composer, changed: Int) {
		when (classId) {
			// minLines comes before style here, while the TextBodyB1Size branches take style
			// before minLines.
			0 -> return StbTextTitle2Regular(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				`$minLines`, `$style` as TextStyle, `$additionalStyle` as TextStyle, composer,
				updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// The cast to Function1<TextStyle, TextStyle> checks only that the value is a
			// Function1, since generic arguments are erased at runtime; the FontWeight cast is
			// checked in full.
			1 -> return TextBodyB1Size14(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				`$style` as FontWeight, `$minLines`, `$additionalStyle` as Function1<TextStyle, TextStyle>, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			2 -> return TextBodyB1Size16(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				`$style` as FontWeight, `$minLines`, `$additionalStyle` as Function1<TextStyle, TextStyle>, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			// Example: classId 3 selects TextBodyB1Size18, while 4, 5 or any other unlisted value
			// falls to TextBodyB1Size20.
			3 -> return TextBodyB1Size18(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				`$style` as FontWeight, `$minLines`, `$additionalStyle` as Function1<TextStyle, TextStyle>, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
			else -> return TextBodyB1Size20(
				`$modifier`, `$text`, `$color`, `$maxLines`, `$textOverflow`, `$textAlign`,
				`$style` as FontWeight, `$minLines`, `$additionalStyle` as Function1<TextStyle, TextStyle>, composer, updateChangedFlags(`$changed` or 1), `$changed1`
			)
		}
	}
}
