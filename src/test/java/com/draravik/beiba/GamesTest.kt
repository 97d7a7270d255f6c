/*
 * Robolectric tests that drive the games through touches and direct tick calls. One checks that
 * the game tab's grid starts BirdActivity and SnakeActivity. The others lay a game out at 480 by
 * 800 and play it.
 */
package com.draravik.beiba

import android.graphics.Point
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import com.draravik.beiba.ui.game.bird.BirdActivity
import com.draravik.beiba.ui.game.bird.Pipe
import com.draravik.beiba.ui.game.snake.SnakeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    private fun touch(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // Both events share time zero. A down and up at the same point make a zero-length touch,
        // which GameView takes as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    private fun tap(view: View) = touch(view, 100f, 100f, 100f, 100f)

    @Test
    fun gameTabOpensBothGames() = withMain("main/game") { controller, _ ->
        val activity = controller.get()
        val grid = activity.findViewById<GridView>(R.id.grid)
        // The two cells are in GameAdapter's order, bird first.
        assertEquals(2, grid.childCount)
        for ((position, game) in listOf(BirdActivity::class.java, SnakeActivity::class.java).withIndex()) {
            grid.performItemClick(grid.getChildAt(position), position, 0)
            assertEquals(game.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun birdPassesAPipeByTapsThenCrashes() {
        val game = Robolectric.buildActivity(BirdActivity::class.java).setup().get().game
        // Layout sets the size, which restarts the round with birdY at 400.
        game.layout(0, 0, 480, 800)
        val middle = game.birdY
        // The gap is centred on the bird. The pipe's right edge starts at 320 and reaches birdX
        // 120 after about 42 ticks of 4.8 px, inside the 60.
        game.pipes.add(Pipe(240f, middle))
        var top = middle
        repeat(60) {
            // Tapping whenever the bird is below the start keeps it near there; one flap rises
            // about 92 px, past the 50 the assertion needs.
            if (game.birdY > middle) tap(game)
            game.tick()
            top = minOf(top, game.birdY)
        }
        assertTrue(top < middle - 50)
        assertEquals(1, game.score)
        assertFalse(game.over)
        // This pipe's gap is centred at 0 at the bird's x, so the next tick is a collision.
        game.pipes.add(Pipe(game.birdX, 0f))
        game.tick()
        assertTrue(game.over)
        tap(game)
        assertFalse(game.over)
        assertEquals(0, game.score)
        // Ticking on its own, the bird falls to the ground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(game.over)
    }

    @Test
    fun snakeTurnsEatsAndHitsTheWall() {
        val game = Robolectric.buildActivity(SnakeActivity::class.java).setup().get().game
        game.layout(0, 0, 480, 800)
        val head = game.snake.first()
        // The snake starts at (8,13) followed by (7,13) and (6,13), with 30 px cells and 26 rows;
        // the food goes directly in front of its head.
        game.food = Point(head.x + 1, head.y)
        touch(game, 300f, 400f, 100f, 400f) // back onto its neck: ignored
        game.tick()
        assertEquals(Point(head.x + 1, head.y), game.snake.first())
        assertEquals(1, game.score)
        // Food moves to (0,0), off column 9, so the climb does not eat again.
        game.food = Point(0, 0)
        // This is an upward swipe; climbing from row 13 to row 0 then takes 13 ticks.
        touch(game, 200f, 400f, 200f, 100f)
        repeat(head.y) { game.tick() }
        assertEquals(Point(head.x + 1, 0), game.snake.first())
        assertFalse(game.over)
        game.tick()
        // Row -1 is off the grid, so the round ends before the head is added and the snake keeps
        // its four cells.
        assertTrue(game.over)
        assertEquals(4, game.snake.size)
    }
}
