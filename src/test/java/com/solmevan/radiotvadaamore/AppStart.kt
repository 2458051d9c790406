/*
 * Launches the app's launcher activity under Robolectric and replays timed remote keys, optionally
 * with no active network at start. It prints a line of visible views, player state and pending
 * reconnect at start, after each key, each simulated second and after destroy. Each step moves the
 * main looper's clock 50 ms and sleeps 50 ms of real time, so the player's own threads run at the
 * simulated pace.
 */
package com.solmevan.radiotvadaamore

import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host, Robolectric, as a user would: not a test, and not in the default test run.
 * Settings (system properties): seconds (default 15), keys ("2:DPAD_UP,4:MEDIA_PLAY_PAUSE": second, key),
 * offline=true (no active network at start), stream.url.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("offline") == "true") {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<MainActivity>
        // setup() drives create, start, post-create, resume and visible, so the activity and its
        // player exist before the loop starts.
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        val activity = controller.get()
        val keys = System.getProperty("keys", "").split(",").filter { it.isNotBlank() }
            .map { it.substringBefore(":").trim().toDouble() to it.substringAfter(":").trim() }
        val steps = System.getProperty("seconds", "15").toInt() * 20
        show(activity, "started")
        for (step in 1..steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // A key time in seconds maps to step time × 20, truncated: 2.5 s fires at step 50,
            // while a time of 0 gives step 0, which the loop never reaches.
            for ((at, name) in keys.filter { (it.first * 20).toInt() == step }) {
                // A key name with no matching KEYCODE_ field throws here and ends the run.
                val code = KeyEvent::class.java.getField("KEYCODE_$name").getInt(null)
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                show(activity, "key $name")
            }
            if (step % 20 == 0) show(activity, "${step / 20} s")
        }
        controller.pause().stop().destroy()
        show(activity, "closed")
    }

    private fun show(activity: MainActivity, step: String) {
        val views = listOf(
            "splash" to activity.splashContainer, "status" to activity.statusContainer,
            "statusMessage" to activity.statusMessage, "statusSubtitle" to activity.statusSubtitle,
            "overlay" to activity.infoOverlay, "playbackStatus" to activity.playbackStatus,
        ).filter { it.second.isShown }
            .joinToString(" ") { (name, view) -> if (view is TextView) "$name=\"${view.text}\"" else name }
        val player = activity.player
        // Indexed by playbackState, which runs from 1 (IDLE) to 4 (ENDED), so slot 0 is unused.
        val state = if (player == null) "released" else
            listOf("", "IDLE", "BUFFERING", "READY", "ENDED")[player.playbackState] + if (player.isPlaying) " playing" else ""
        println("[$step] screen: $views | player: $state | reconnect pending: ${activity.retryScheduled}")
    }
}
