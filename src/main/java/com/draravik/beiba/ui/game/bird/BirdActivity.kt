/*
 * Side-scrolling bird game. Each 20 ms tick pulls the bird down, slides the pipes left and scores
 * each pipe once as it passes the bird. When the newest pipe has crossed the middle, a new one is
 * added at the right edge. The round ends when the bird leaves the screen or touches a pipe. All
 * sizes follow the view's size.
 */
package com.draravik.beiba.ui.game.bird

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import com.draravik.beiba.ui.game.GameActivity
import com.draravik.beiba.ui.game.GameView
import kotlin.math.abs
import kotlin.random.Random

/** Taps keep the bird up and through the gaps of the pipes. */
class BirdActivity : GameActivity<BirdView>(::BirdView)

/** A pipe by its left edge [x] and the middle of its gap [gapY]. */
class Pipe(var x: Float, val gapY: Float)

class BirdView(context: Context) : GameView(context, 20) {
    val pipes = mutableListOf<Pipe>()
    val birdX get() = width / 4f
    var birdY = 0f
    private var velocity = 0f
    private val radius get() = height / 40f
    private val pipeWidth get() = width / 6f
    private val gap get() = height / 3f

    override fun newRound() {
        pipes.clear()
        birdY = height / 2f
        velocity = 0f
    }

    override fun tap() {
        // On an 800 px tall view a tap sets the speed to -11.2 px per tick, against gravity of
        // 0.64 added each tick.
        if (over) restart() else velocity = -height * 0.014f
    }

    override fun tick() {
        velocity += height * 0.0008f
        birdY += velocity
        for (pipe in pipes) {
            val edge = pipe.x + pipeWidth
            pipe.x -= width / 100f
            // This is true only on the tick the pipe's right edge moves past birdX, so each pipe
            // scores once.
            if (edge >= birdX && pipe.x + pipeWidth < birdX) score++
        }
        pipes.removeAll { it.x + pipeWidth < 0 }
        if ((pipes.lastOrNull()?.x ?: 0f) < width / 2f) {
            // gapY lies between gap/2 and height - gap/2, so the whole gap fits on screen.
            pipes.add(Pipe(width.toFloat(), gap / 2 + Random.nextFloat() * (height - gap)))
        }
        over = birdY < radius || birdY > height - radius || pipes.any {
            // The bird counts as a square of half-side radius. At height 800 the gap is about
            // 266.7 and radius 20, so birdY must stay within about 113.3 of gapY while a pipe
            // overlaps it.
            it.x < birdX + radius && it.x + pipeWidth > birdX - radius && abs(birdY - it.gapY) > gap / 2 - radius
        }
    }

    override fun drawGame(canvas: Canvas) {
        canvas.drawColor(Color.rgb(0xB3, 0xE5, 0xFC))
        paint.color = Color.rgb(0x2E, 0x7D, 0x32)
        for (pipe in pipes) {
            canvas.drawRect(pipe.x, 0f, pipe.x + pipeWidth, pipe.gapY - gap / 2, paint)
            canvas.drawRect(pipe.x, pipe.gapY + gap / 2, pipe.x + pipeWidth, height.toFloat(), paint)
        }
        paint.color = Color.rgb(0xFB, 0xC0, 0x2D)
        canvas.drawCircle(birdX, birdY, radius, paint)
    }
}
