/*
 * Runs a three-answer quiz from resource arrays. onCreate wires each button to pick with its
 * position. pick scores the first answer to the current question, tints the buttons, advances
 * index and schedules show for a second later. show renders that question or the final score. The
 * answered flag is cleared only by show, so it blocks further picks while the colours are on
 * screen.
 */
package com.draravik.beiba

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The quiz from res/values/quiz.xml. */
class PlayActivity : AppCompatActivity() {

    private lateinit var buttons: List<Button>
    /**
     * Read lazily on the first show, before any pick has tinted a button, so it keeps the layout's
     * own tint for resetting all three.
     */
    private val normalTint by lazy { buttons[0].backgroundTintList }
    private var index = 0
    private var score = 0
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        buttons = listOf(R.id.answer_one, R.id.answer_two, R.id.answer_three).mapIndexed { answer, id ->
            findViewById<Button>(id).apply { setOnClickListener { pick(answer) } }
        }
        findViewById<View>(R.id.restart).setOnClickListener {
            index = 0
            score = 0
            show()
        }
        show()
    }

    /** Scores the first pick; the right answer turns green, a wrong one red. */
    private fun pick(answer: Int) {
        if (answered) return
        answered = true
        val right = resources.getIntArray(R.array.quiz_right_answers)[index++]
        if (answer == right) score++
        buttons[answer].backgroundTintList = ColorStateList.valueOf(Color.RED)
        buttons[right].backgroundTintList = ColorStateList.valueOf(Color.rgb(46, 125, 50))
        // index has already moved on, so the delayed show displays the next question, or the score
        // after the last one.
        buttons[answer].postDelayed(::show, 1000)
    }

    /** Shows the question at [index], or the score after the last one. */
    private fun show() {
        val questions = resources.getStringArray(R.array.quiz_questions)
        val answers = resources.getStringArray(R.array.quiz_answers)
        val finished = index == questions.size
        findViewById<TextView>(R.id.question).text =
            if (finished) getString(R.string.quiz_score, score, questions.size) else questions[index]
        findViewById<View>(R.id.restart).visibility = if (finished) View.VISIBLE else View.GONE
        answered = false
        buttons.forEachIndexed { answer, button ->
            button.visibility = if (finished) View.GONE else View.VISIBLE
            // Answers are stored three per question in one flat array, so question 2 and button 1
            // read entry 7; once finished, the index runs past the end and getOrNull yields null.
            button.text = answers.getOrNull(index * buttons.size + answer)
            button.backgroundTintList = normalTint
        }
    }
}
