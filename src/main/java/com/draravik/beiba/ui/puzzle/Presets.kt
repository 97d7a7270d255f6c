/*
 * Builds konfetti Party lists for celebration effects. The four private presets are reached only
 * through randomEffect, which picks one at random. heart, princess and panties are called directly
 * with a Context because they load a drawable as the particle shape, and each falls back to
 * squares and circles when that drawable cannot be loaded. Every preset returns a list, so one
 * call can describe several emitters at once.
 */
package com.draravik.beiba.ui.puzzle

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.draravik.beiba.R
import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Rotation
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape
import nl.dionsegijn.konfetti.core.models.Size

/**
 * Holds no state; all presets live in the companion object, so they are called as
 * Presets.heart(context) without an instance.
 */
class Presets() {
    companion object {
        /**
         * Four bursts from the bottom centre, each 100 ms long: the base party aimed at 270
         * degrees with a 45 degree spread and 30 particles, then copies that mix two narrow, fast
         * jets of 10 particles with a wide 120 degree fan of 40.
         */
        private fun festive(): List<Party> {
            val party = Party(
                angle = 270,
                spread = 45,
                speed = 30f,
                maxSpeed = 50f,
                damping = 0.9f,
                size = listOf(Size.SMALL, Size.LARGE),
                rotation = Rotation(),
                colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
                timeToLive = 3000L,
                emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(30),
                position = Position.Relative(0.5, 1.0)
            )
            // copy keeps every field not listed, such as colours, timeToLive, size and position,
            // so only speed, spread and the emitter differ from the base party.
            return listOf(
                party,
                party.copy(
                    speed = 55f,
                    maxSpeed = 65f,
                    spread = 10,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(10)
                ),
                party.copy(
                    speed = 50f,
                    maxSpeed = 60f,
                    spread = 120,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(40)
                ),
                party.copy(
                    speed = 65f,
                    maxSpeed = 80f,
                    spread = 10,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(10)
                )
            )
        }

        /**
         * A single 360 degree burst of up to 100 particles from a point 30 percent down the
         * screen; with speed 0 and maxSpeed 30, particles leave at a range of speeds up to 30.
         */
        private fun explode(): List<Party> {
            return listOf(
                Party(
                    speed = 0f,
                    maxSpeed = 30f,
                    damping = 0.9f,
                    spread = 360,
                    colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100),
                    position = Position.Relative(0.5, 0.3)
                )
            )
        }

        /**
         * Two streams from the left and right edges at mid height, each emitting 30 particles per
         * second for 5 seconds.
         */
        private fun parade(): List<Party> {
            val party = Party(
                angle = -45,
                spread = 30,
                speed = 10f,
                maxSpeed = 30f,
                damping = 0.9f,
                position = Position.Relative(0.0, 0.5),
                emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(30),
                colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF)
            )
            // The copy turns the angle from -45 to -45 - 90 = -135 and moves the origin to the
            // right edge, mirroring the first stream.
            return listOf(
                party,
                party.copy(
                    angle = party.angle - 90,
                    position = Position.Relative(1.0, 0.5)
                )
            )
        }

        /**
         * Particles start anywhere along the top edge, between relative (0,0) and (1,0), at 100
         * per second for 5 seconds.
         */
        private fun rain(): List<Party> {
            return listOf(
                Party(
                    angle = 90,
                    spread = 360,
                    speed = 0f,
                    maxSpeed = 15f,
                    damping = 0.9f,
                    position = Position.Relative(0.0, 0.0)
                        .between(Position.Relative(1.0, 0.0)),
                    emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100),
                    colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF)
                )
            )
        }

        // heart party
        fun heart(context: Context): List<Party> {
            // getDrawable gives null when the resource cannot be loaded; the shape is then null
            // and the square and circle fallback below is used.
            val heartDrawable =
                AppCompatResources.getDrawable(context, R.drawable.ic_heart)?.let { Shape.DrawableShape(it) }
            // Spawns anywhere in the area from (0,0) to (1,1) for 5 minutes at 100 per second, up
            // to 30,000 particles, in a single colour with rotation turned off.
            return listOf(
                Party(
                    angle = 90,
                    spread = 360,
                    speed = 0f,
                    maxSpeed = 15f,
                    damping = 0.9f,
                    position = Position.Relative(0.0, 0.0)
                        .between(Position.Relative(1.0, 1.0)),
                    emitter = Emitter(duration = 5, TimeUnit.MINUTES).perSecond(100),
                    colors = listOf(0xFF1493),
                    shapes = heartDrawable?.let { listOf(it) }
                        ?: listOf(Shape.Square, Shape.Circle),
                    rotation = Rotation(enabled = false)
                )
            )
        }


        /**
         * Same layout as heart but slower and sparser: 50 per second for 1 minute (3,000
         * particles), maxSpeed 3, damping 0.8 and a 100 degree spread.
         */
        fun princess(context: Context): List<Party> {
            val drawable =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.princess
                )?.let { Shape.DrawableShape(it) }
            return listOf(
                Party(
                    angle = 90,
                    spread = 100,
                    speed = 0f,
                    maxSpeed = 3f,
                    damping = 0.8f,
                    position = Position.Relative(0.0, 0.0)
                        .between(Position.Relative(1.0, 1.0)),
                    emitter = Emitter(duration = 1, TimeUnit.MINUTES).perSecond(50),
                    colors = listOf(0xFF1493),
                    shapes = drawable?.let { listOf(it) }
                        ?: listOf(Shape.Square, Shape.Circle),
                    rotation = Rotation(enabled = false)
                )
            )
        }

        /**
         * Denser and shorter than heart: 300 per second for 30 seconds (9,000 particles), with
         * maxSpeed 1, so the particles barely drift.
         */
        fun panties(context: Context): List<Party> {
            val drawable =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.panties
                )?.let { Shape.DrawableShape(it) }
            return listOf(
                Party(
                    angle = 90,
                    spread = 360,
                    speed = 0f,
                    maxSpeed = 1f,
                    damping = 0.9f,
                    position = Position.Relative(0.0, 0.0)
                        .between(Position.Relative(1.0, 1.0)),
                    emitter = Emitter(duration = 30, TimeUnit.SECONDS).perSecond(300),
                    colors = listOf(0xFF1493),
                    shapes = drawable?.let { listOf(it) }
                        ?: listOf(Shape.Square, Shape.Circle),
                    rotation = Rotation(enabled = false)
                )
            )
        }

        /**
         * (0..3).random() returns 0 to 3 inclusive, so each of the four presets has a one in four
         * chance; the else branch is never reached and is there only because when must be
         * exhaustive.
         */
        fun randomEffect(): List<Party> {
            return when ((0..3).random()) {
                0 -> festive()
                1 -> explode()
                2 -> parade()
                3 -> rain()
                else -> festive()
            }
        }

    }
}
