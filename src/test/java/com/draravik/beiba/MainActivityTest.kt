/*
 * Drives MainActivity through withMain and checks three areas: the bottom navigation, the payload
 * extra that either selects a tab or starts confetti, and the intents that the job tab sends out.
 * The current destination is read through the private destination helper. idle runs after each tab
 * click so the navigation finishes before any assertion.
 */
package com.draravik.beiba

import android.content.Intent
import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    @Test
    fun mainScreenShowsFourTabsAndHidesTheAdBanner() = withMain { controller, _ ->
        val activity = controller.get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // There are five menu items, and the one at index 2 is disabled, so four items can be
        // selected as tabs.
        assertEquals(5, nav.menu.size())
        assertFalse(nav.menu.getItem(2).isEnabled)
        // With no payload, the start destination is the quiz tab.
        assertEquals(R.id.navigation_quiz, activity.destination())
        assertNotNull(activity.findViewById(R.id.play_quiz))
        // The quiz tab is already showing, so only the other three tabs are clicked, each checked
        // by a view from its own layout. Game and puzzle both expose a grid.
        for ((tab, view) in listOf(R.id.navigation_game to R.id.grid, R.id.navigation_job to R.id.share,
            R.id.navigation_puzzle to R.id.grid)) {
            nav.findViewById<View>(tab).performClick()
            idle()
            assertEquals(tab, activity.destination())
            assertNotNull(activity.findViewById(view))
        }
        // The banner ends hidden once setup and idle have run.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_banner_view).visibility)
    }

    @Test
    fun payloadsSelectTabsOrStartConfettiAndAreRemoved() {
        // An effect payload at launch starts confetti but leaves the quiz tab selected. The extra
        // is then removed from the activity's intent.
        withMain("effect/heart") { controller, _ ->
            val activity = controller.get()
            assertTrue(activity.findViewById<KonfettiView>(R.id.start_konfetti_view).isActive())
            assertEquals(R.id.navigation_quiz, activity.destination())
            assertFalse(activity.intent.hasExtra(".extra.payload"))
        }
        // A main payload at launch selects that tab, and the same running activity is then given
        // further payloads.
        withMain("main/job") { controller, _ -> payloadsWhileRunning(controller) }
    }

    /**
     * Delivers payloads through newIntent. Unknown main or effect names, and values without a
     * known prefix, leave both the tab and the confetti alone. main/puzzle switches the tab. Each
     * listed effect starts confetti without changing the tab.
     */
    private fun payloadsWhileRunning(controller: ActivityController<MainActivity>) {
        val activity = controller.get()
        assertEquals(R.id.navigation_job, activity.destination())
        assertFalse(activity.intent.hasExtra(".extra.payload"))
        val konfetti = activity.findViewById<KonfettiView>(R.id.start_konfetti_view)
        for (payload in listOf("main/unknown", "effect/unknown", "other")) {
            val intent = Intent().putExtra(".extra.payload", payload)
            controller.newIntent(intent)
            idle()
            assertEquals(R.id.navigation_job, activity.destination())
            assertFalse(konfetti.isActive())
            // This checks the delivered intent itself, so the extra is also removed from intents
            // that arrive through newIntent, not only from the launch intent.
            assertFalse(intent.hasExtra(".extra.payload"))
        }
        controller.newIntent(Intent().putExtra(".extra.payload", "main/puzzle"))
        idle()
        assertEquals(R.id.navigation_puzzle, activity.destination())
        for (effect in listOf("heart", "panties", "princess")) {
            // The reset makes each isActive check reflect only the effect just sent.
            konfetti.reset()
            controller.newIntent(Intent().putExtra(".extra.payload", "effect/$effect"))
            // There is no idle before this check, so confetti must start inline during newIntent.
            assertTrue(effect, konfetti.isActive())
        }
        assertEquals(R.id.navigation_puzzle, activity.destination())
    }

    @Test
    fun jobTabSharesAndOpensLinksOrToasts() = withMain("main/job") { controller, _ ->
        val activity = controller.get()
        activity.findViewById<View>(R.id.share).performClick()
        // nextStartedActivity removes the recorded intents in order, so each read consumes one.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Дора, Дорочка!!"))
        for ((button, link) in listOf(R.id.write_vk to "https://vk.com/write224816985",
            R.id.write_inst to "https://www.instagram.com/mentaldora/")) {
            activity.findViewById<View>(button).performClick()
            val view = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(link, view.dataString)
        }
        // With checkActivities(true), startActivity throws when nothing resolves the intent, so
        // the next click takes the path that shows a toast.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<View>(R.id.write_vk).performClick()
        assertEquals("Не вышло написать Дорочке :(", ShadowToast.getTextOfLatestToast())
    }
}
