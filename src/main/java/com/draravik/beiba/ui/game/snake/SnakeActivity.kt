package com.draravik.beiba.ui.game.snake

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import com.draravik.beiba.ui.game.GameActivity
import com.draravik.beiba.ui.game.GameView
import kotlin.math.abs
import kotlin.math.sign
import kotlin.random.Random

/** Swipes steer the snake to the food and away from the walls and itself. */
class SnakeActivity : GameActivity<SnakeView>(::SnakeView)

/** A grid [columns] cells wide, as many rows high as fit; the snake's head is its first cell. */
class SnakeView(context: Context) : GameView(context, 150) {
    val snake = ArrayDeque<Point>()
    var food = Point()
    private var direction = Point(1, 0)
    private val columns = 16
    private val cell get() = width / columns
    private val rows get() = height / cell

    override fun newRound() {
        snake.clear()
        for (x in columns / 2 - 2..columns / 2) snake.addFirst(Point(x, rows / 2))
        direction = Point(1, 0)
        placeFood()
    }

    private fun placeFood() {
        do food = Point(Random.nextInt(columns), Random.nextInt(rows)) while (food in snake)
    }

    /** Turns along the swipe's longer axis, unless back onto the snake's neck. */
    override fun swipe(dx: Float, dy: Float) {
        val turn = if (abs(dx) > abs(dy)) Point(sign(dx).toInt(), 0) else Point(0, sign(dy).toInt())
        val head = snake.first()
        if (Point(head.x + turn.x, head.y + turn.y) != snake[1]) direction = turn
    }

    override fun tick() {
        val head = Point(snake.first().x + direction.x, snake.first().y + direction.y)
        // The tail's cell is free: the tail moves on unless the snake eats.
        if (head.x !in 0 until columns || head.y !in 0 until rows || head != snake.last() && head in snake) {
            over = true
            return
        }
        snake.addFirst(head)
        if (head == food) {
            score++
            placeFood()
        } else {
            snake.removeLast()
        }
    }

    override fun drawGame(canvas: Canvas) {
        canvas.drawColor(Color.DKGRAY)
        canvas.save()
        canvas.scale(cell.toFloat(), cell.toFloat())
        paint.color = Color.rgb(0xF1, 0xF8, 0xE9)
        canvas.drawRect(0f, 0f, columns.toFloat(), rows.toFloat(), paint)
        paint.color = Color.RED
        drawCell(canvas, food)
        paint.color = Color.rgb(0x43, 0xA0, 0x47)
        snake.forEach { drawCell(canvas, it) }
        canvas.restore()
    }

    private fun drawCell(canvas: Canvas, cell: Point) =
        canvas.drawRect(cell.x.toFloat(), cell.y.toFloat(), cell.x + 1f, cell.y + 1f, paint)
}
