/*
 * Base class for the canvas games. A Runnable on the main looper calls tick every period ms while
 * started, then redraws. Touches are sorted into tap or swipe for subclasses to override.
 * Subclasses supply newRound, tick and drawGame, and share score and over with onDraw, which
 * writes the score or the game-over text over the game. GameActivity builds the view from a
 * factory and ties start and stop to resume and pause.
 */
package com.draravik.beiba.ui.game

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.draravik.beiba.R
import kotlin.math.hypot

/** A game drawn on a Canvas, ticking every [period] ms while started. */
abstract class GameView(context: Context, private val period: Long) : View(context) {
    var score = 0
    var over = false
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val ticker = Handler(Looper.getMainLooper())
    private val loop = object : Runnable {
        override fun run() {
            // The loop reschedules even after game over, so ticking resumes as soon as a tap
            // restarts the round.
            if (!over) tick()
            invalidate()
            ticker.postDelayed(this, period)
        }
    }
    private var downX = 0f
    private var downY = 0f

    abstract fun tick()
    protected abstract fun newRound()
    protected abstract fun drawGame(canvas: Canvas)

    open fun tap() {
        if (over) restart()
    }

    open fun swipe(dx: Float, dy: Float) {}

    fun restart() {
        score = 0
        over = false
        newRound()
    }

    fun start() = ticker.postDelayed(loop, period)

    fun stop() = ticker.removeCallbacks(loop)

    /**
     * Rounds start only once the view has a size, since subclasses size everything from width and
     * height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = restart()

    /** A touch that barely moves is a tap, a longer one a swipe. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        } else if (event.action == MotionEvent.ACTION_UP) {
            val dx = event.x - downX
            val dy = event.y - downY
            // scaledTouchSlop is the platform's movement threshold below which a touch does not
            // count as a drag.
            if (hypot(dx, dy) < ViewConfiguration.get(context).scaledTouchSlop) tap() else swipe(dx, dy)
            invalidate()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        drawGame(canvas)
        paint.color = Color.BLACK
        // At 480 px wide the text is about 34 px high, centred at an eighth of the height.
        paint.textSize = width / 14f
        val text = if (over) context.getString(R.string.game_over, score) else "$score"
        canvas.drawText(text, width / 2f, height / 8f, paint)
    }
}

/** Shows the [game] it creates and ticks it while resumed. */
abstract class GameActivity<V : GameView>(private val create: (Context) -> V) : AppCompatActivity() {
    lateinit var game: V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        game = create(this)
        setContentView(game)
    }

    override fun onResume() {
        super.onResume()
        game.start()
    }

    override fun onPause() {
        super.onPause()
        game.stop()
    }
}
