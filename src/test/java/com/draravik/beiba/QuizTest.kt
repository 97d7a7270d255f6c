/*
 * Checks that the quiz tab opens PlayActivity, and that PlayActivity scores a full round and
 * starts again. play answers every entry in quiz_right_answers. The first rightPicks entries get
 * the right button and the rest get the next index. At the end, play returns the question text,
 * which by then shows the score.
 */
package com.draravik.beiba

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    @Test
    fun quizTabOpensPlay() = withMain { controller, _ ->
        val main = controller.get()
        main.findViewById<View>(R.id.play_quiz).performClick()
        assertEquals(PlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun scoresAndStartsAgain() = with(Robolectric.buildActivity(PlayActivity::class.java).setup().get()) {
        val buttons = listOf(R.id.answer_one, R.id.answer_two, R.id.answer_three).map { findViewById<View>(it) }
        fun play(rightPicks: Int): String {
            resources.getIntArray(R.array.quiz_right_answers).forEachIndexed { index, right ->
                val pick = if (index < rightPicks) right else (right + 1) % 3
                buttons[pick].performClick()
                buttons[right].performClick()
                // Right, wrong, rest differ.
                assertEquals(if (pick == right) 2 else 3, buttons.distinctBy { it.backgroundTintList?.defaultColor }.size)
                // Runs posted and delayed main-looper tasks so the activity moves on before the
                // next pick.
                shadowOf(Looper.getMainLooper()).runToEndOfTasks()
            }
            return findViewById<TextView>(R.id.question).text.toString()
        }
        // Three right picks out of five questions give a score of 3 of 5.
        assertEquals(getString(R.string.quiz_score, 3, 5), play(3))
        findViewById<View>(R.id.restart).performClick()
        // After restart, the score counts from zero again.
        assertEquals(getString(R.string.quiz_score, 0, 5), play(0))
    }
}
