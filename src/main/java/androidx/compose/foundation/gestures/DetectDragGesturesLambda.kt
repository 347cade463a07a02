/*
 * Provides shared no-argument functions whose result depends on classId: id 2 returns true and
 * every other id returns Unit.
 */
package androidx.compose.foundation.gestures

class DetectDragGesturesLambda(
    private val classId: Int
) : () -> Any {
    override fun invoke(): Any = when (classId) {
        0 -> {}
        1 -> {}
        2 -> true
        3 -> {}
        4 -> {}
        5 -> {}
        6 -> {}
        else -> {}
    }

    companion object {
        /**
         * INSTANCE, NO_OP, IGNORE and EMPTY all return Unit and behave the same way. Only
         * RETURNS_TRUE gives a different result.
         */
        @JvmField
        val INSTANCE: () -> Any = DetectDragGesturesLambda(0)

        @JvmField
        val NO_OP: () -> Any = DetectDragGesturesLambda(1)

        @JvmField
        val RETURNS_TRUE: () -> Any = DetectDragGesturesLambda(2)

        // classIds 3 and 5 are built but not kept
        init {
            DetectDragGesturesLambda(3)
        }

        @JvmField
        val IGNORE: () -> Any = DetectDragGesturesLambda(4)

        init {
            DetectDragGesturesLambda(5)
        }

        @JvmField
        val EMPTY: () -> Any = DetectDragGesturesLambda(6)
    }
}
