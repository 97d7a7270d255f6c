/*
 * Hand-written view bindings. Each class wraps an inflated layout and looks up its views by id
 * once, in its property initialisers. Each can be built only through its companion inflate, which
 * goes through inflateLayout. A layout whose root is not the expected FrameLayout or GridView
 * fails the cast in inflate. A missing id fails when the non-null property is assigned.
 */
package com.draravik.beiba.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import com.draravik.beiba.R
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import nl.dionsegijn.konfetti.xml.KonfettiView

// Written by hand in the shape that view binding generates from the layouts of the same names.

private fun inflateLayout(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attach) parent?.addView(it) }

class ActivityMainBinding private constructor(val root: FrameLayout) {
    val startKonfettiView: KonfettiView = root.findViewById(R.id.start_konfetti_view)
    val navView: BottomNavigationView = root.findViewById(R.id.nav_view)
    val fab: FloatingActionButton = root.findViewById(R.id.fab)
    val adBannerView: AdView = root.findViewById(R.id.ad_banner_view)

    companion object {
        // inflateLayout inflates with attach off and adds the view itself, so the result is always
        // the layout's root even when attachToParent is true; LayoutInflater would otherwise
        // return the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityMainBinding(inflateLayout(inflater, R.layout.activity_main, parent, attachToParent) as FrameLayout)
    }
}

class FragmentQuizBinding private constructor(val root: View) {
    val playQuiz: Button = root.findViewById(R.id.play_quiz)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentQuizBinding(inflateLayout(inflater, R.layout.fragment_quiz, parent, attachToParent))
    }
}

class FragmentGameBinding private constructor(val root: GridView) {
    /**
     * The layout's root is the grid itself, so grid and root are the same view.
     */
    val grid: GridView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentGameBinding(inflateLayout(inflater, R.layout.fragment_game, parent, attachToParent) as GridView)
    }
}

class FragmentJobBinding private constructor(val root: View) {
    val share: Button = root.findViewById(R.id.share)
    val writeVk: Button = root.findViewById(R.id.write_vk)
    val writeInst: Button = root.findViewById(R.id.write_inst)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentJobBinding(inflateLayout(inflater, R.layout.fragment_job, parent, attachToParent))
    }
}

/**
 * This has the same shape as FragmentGameBinding, over fragment_puzzle's GridView root.
 */
class FragmentPuzzleBinding private constructor(val root: GridView) {
    val grid: GridView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentPuzzleBinding(inflateLayout(inflater, R.layout.fragment_puzzle, parent, attachToParent) as GridView)
    }
}
