/*
 * Drives MainActivity under Robolectric against a real ExoPlayer that streams from an HTTP server
 * started in this class, checking status texts, the reconnect timer, remote keys, the overlay and
 * the lifecycle. The connectivity shadow turns the network off and on, and refuseStream points the
 * stream setting at a closed port so playback fails. idle runs the main looper while the player
 * works on its own threads, and send injects player events straight into the activity's listeners.
 */
package com.solmevan.radiotvadaamore

import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import app.util.ConstantZeroKey
import com.google.android.exoplayer2.Player
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    /**
     * Captured once, while the shadow still reports a network, so tests that turn the network off
     * can restore it.
     */
    private val network = manager.activeNetworkInfo
    private val connectivity = shadowOf(manager)

    @Before
    fun stream() {
        System.setProperty("stream.url", STREAM)
    }

    private fun refuseStream() {
        // Binds a free port and closes it at once, so nothing listens there and the player's
        // connection fails.
        System.setProperty("stream.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
    }

    private val launched = mutableListOf<MainActivity>()

    /** Releases each test's players, so none keeps loading the stream during later tests. */
    @After
    fun release() = launched.forEach { it.player?.release() }

    /**
     * Records the activity before any lifecycle step, so release can reach its player even when a
     * test fails early.
     */
    private fun build() = Robolectric.buildActivity(MainActivity::class.java).also { launched += it.get() }

    private fun launch() = build().setup()

    /** Drives the main looper while the real player works on its own thread, until done or ms pass. */
    private fun idle(ms: Long, done: () -> Boolean = { false }) {
        // Runs ms / 50 steps, each 50 ms of looper time but only 25 ms of real time: idle(5100) is
        // 102 steps, about 2.5 s real. done is checked before each step, so a true result returns
        // without advancing.
        for (step in 0 until ms / 50) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    /**
     * Delivers the event through the player's listener set at once, so the activity reacts without
     * the real player changing state; the flag 0 only tags the event.
     */
    private fun MainActivity.send(event: (Player.Listener) -> Unit) = player!!.l.sendEvent(0, event)

    /**
     * A repeat above 0 marks an auto-repeated press of a held key.
     */
    private fun MainActivity.key(code: Int, repeat: Int = 0) =
        dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, repeat))

    private fun assertStatus(activity: MainActivity, message: String, subtitle: String) {
        assertEquals(View.VISIBLE, activity.statusContainer.visibility)
        assertEquals(message, activity.statusMessage.text)
        assertEquals(subtitle, activity.statusSubtitle.text)
    }

    @Test
    fun connectedStartPlaysTheStreamFullScreen() {
        val activity = launch().get()
        val player = activity.player!!
        idle(20000) { player.isPlaying }
        assertSame(player, activity.playerView.player)
        assertEquals(STREAM, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.isPlaying)
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        assertEquals(View.VISIBLE, activity.splashContainer.visibility)
    }

    @Test
    fun offlineStartTriesAgainEveryFiveSecondsUntilTheNetworkIsBack() {
        refuseStream()
        connectivity.setActiveNetworkInfo(null)
        val controller = build().create()
        val activity = controller.get()
        // The offline status is already set during create, before start and resume run.
        assertStatus(activity, "No connection", "Trying again every 5 seconds")
        controller.start().resume()
        assertTrue(activity.retryScheduled)
        // The retry after 5 s still finds no network, so another one is scheduled.
        idle(5100)
        assertTrue(activity.retryScheduled)
        // o holds the media items set on the stub player; a different item later shows the
        // reconnect set a new one.
        val item = activity.player!!.o[0]
        connectivity.setActiveNetworkInfo(network)
        System.setProperty("stream.url", STREAM)
        idle(20000) { activity.player!!.isPlaying }
        assertNotSame(item, activity.player!!.o[0])
        assertTrue(activity.player!!.isPlaying)
    }

    @Test
    fun playerStatesDriveTheStatus() {
        val activity = launch().get()
        activity.send { it.onPlaybackStateChanged(Player.STATE_BUFFERING) }
        assertStatus(activity, "Connecting…", "")
        activity.send { it.onPlaybackStateChanged(Player.STATE_ENDED) }
        assertStatus(activity, "Connection lost", "Reconnecting…")
        // ENDED must queue reconnectTask on the activity's handler, and READY must then both
        // remove it and clear retryScheduled.
        assertTrue(activity.handler.hasCallbacks(activity.reconnectTask))
        activity.send { it.onPlaybackStateChanged(Player.STATE_READY) }
        assertEquals(View.GONE, activity.statusContainer.visibility)
        assertFalse(activity.retryScheduled || activity.handler.hasCallbacks(activity.reconnectTask))
    }

    @Test
    fun playerErrorShowsTheLostConnectionAndReconnectsFiveSecondsLater() {
        refuseStream()
        val activity = launch().get()
        val item = activity.player!!.o[0]
        // Waits up to 6 s for the refused connection to surface as a player error that schedules a
        // retry.
        idle(6000) { activity.retryScheduled }
        assertStatus(activity, "Connection lost", "Reconnecting…")
        // 5.1 s covers the 5 s delay, so the retry has set a new media item.
        idle(5100)
        assertNotSame(item, activity.player!!.o[0])
    }

    @Test
    fun firstFrameFadesTheSplashOutAndHidesTheStatus() {
        val activity = launch().get()
        // Made visible by hand so the first frame has a status to hide.
        activity.statusContainer.visibility = View.VISIBLE
        activity.send { it.onRenderedFirstFrame() }
        assertEquals(View.GONE, activity.statusContainer.visibility)
        // The splash fade must finish within 500 ms of looper time.
        idle(500)
        assertEquals(View.GONE, activity.splashContainer.visibility)
    }

    @Test
    fun remoteKeysShowTheOverlayAndTogglePlayBack() {
        val activity = launch().get()
        val player = activity.player!!
        idle(20000) { player.isPlaying }
        activity.key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(View.VISIBLE, activity.infoOverlay.visibility)
        assertEquals(if (player.isPlaying) "Playing" else "Paused", activity.playbackStatus.text)
        // 5.3 s of looper time must exceed the overlay's auto-hide delay.
        idle(5300)
        assertEquals(View.GONE, activity.infoOverlay.visibility)
        activity.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.overlayVisible)
        activity.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(activity.overlayVisible)
        // Under Robolectric the player may be rebuffering at the key, so the key is checked against
        // what it saw: playing pauses, anything else plays.
        idle(20000) { player.isPlaying }
        val wasPlaying = player.isPlaying
        activity.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        idle(1000)
        assertEquals(!wasPlaying, player.playWhenReady)
        // A repeated press must not toggle again, so playWhenReady keeps the value the first press
        // gave.
        activity.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, repeat = 1)
        idle(1000)
        assertEquals(!wasPlaying, player.playWhenReady)
    }

    @Test
    fun lifecycleResumesRebuildsPausesStopsAndReleases() {
        // Offline through create and start, so no media item is set until resume.
        connectivity.setActiveNetworkInfo(null)
        val controller = build().create().start()
        val activity = controller.get()
        val player = activity.player!!
        // windowCount reads the stub's timeline, which setMediaItem updates at once.
        assertEquals(0, player.currentTimeline.windowCount)
        controller.resume()
        assertEquals(1, player.currentTimeline.windowCount)
        idle(5000) { player.isPlaying }
        activity.key(KeyEvent.KEYCODE_DPAD_UP)
        controller.pause()
        idle(500)
        assertEquals(View.GONE, activity.infoOverlay.visibility)
        assertFalse(player.playWhenReady)
        // A reconnect pending when the activity stops must be removed by stop, and one asked for
        // after stop must not be scheduled.
        activity.scheduleReconnect()
        controller.stop()
        assertFalse(activity.handler.hasCallbacks(activity.reconnectTask))
        activity.scheduleReconnect()
        assertFalse(activity.retryScheduled)
        controller.destroy()
        assertNull(activity.player)
        assertNull(activity.playerView.player)
        // The kept reference must report IDLE, as a released player does.
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun focusBackAppliesTheImmersiveFlagsAgain() {
        val activity = launch().get()
        val flags = activity.window.decorView.systemUiVisibility
        // Clearing the flags and regaining focus must restore exactly the flags set at launch.
        activity.window.decorView.systemUiVisibility = 0
        activity.onWindowFocusChanged(true)
        assertEquals(flags, activity.window.decorView.systemUiVisibility)
    }

    @Test
    fun constantZeroKeysAreAllEqual() {
        assertEquals(ConstantZeroKey(), ConstantZeroKey())
        assertEquals(ConstantZeroKey().hashCode(), ConstantZeroKey().hashCode())
        assertFalse(ConstantZeroKey().equals(null) || ConstantZeroKey().equals(Any()))
    }

    @Test
    fun statusHidesABlankSubtitle() {
        val activity = launch().get()
        // Empty, spaces only and a lone non-breaking space must each hide the subtitle.
        for (blank in listOf("", "  ", "\u00A0")) {
            activity.showStatus("a", blank)
            assertEquals(View.GONE, activity.statusSubtitle.visibility)
        }
        activity.showStatus("a", "b")
        assertEquals(View.VISIBLE, activity.statusSubtitle.visibility)
    }

    @Test
    fun reconnectIsPendingAtMostOnceAndTriesAgainWhileOffline() {
        refuseStream()
        val activity = launch().get()
        idle(6000) { activity.retryScheduled }
        // The first retry is pending within 6 s; 4 s later it is still pending, so
        // scheduleReconnect must not add a second; 1.1 s more passes the 5 s mark, the one task
        // runs, and nothing is left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        activity.scheduleReconnect()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertFalse(activity.handler.hasCallbacks(activity.reconnectTask))
        connectivity.setActiveNetworkInfo(null)
        // Running the task while offline must show the offline status and queue the task again.
        activity.reconnectTask.run()
        assertStatus(activity, "You are offline", "Trying again…")
        assertTrue(activity.handler.hasCallbacks(activity.reconnectTask))
    }

    companion object {
        /** An endless WAV served on this machine, as fast as the player reads it. */
        private val STREAM: String = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).run {
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, 0)
                // runCatching ends the handler quietly when the player closes the connection and a
                // write throws.
                runCatching {
                    // The 44-byte header gives PCM, mono, 8000 Hz, 16 000 bytes/s, 2-byte frames
                    // and 16 bits, with both size fields -1 so no end is given; each 1600-byte
                    // zero block after it is 0.1 s of silence.
                    exchange.responseBody.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                        .put("RIFF".toByteArray()).putInt(-1).put("WAVEfmt ".toByteArray()).putInt(16)
                        .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                        .put("data".toByteArray()).putInt(-1).array())
                    while (true) exchange.responseBody.write(ByteArray(1600))
                }
            }
            start()
            "http://127.0.0.1:${address.port}/live.wav"
        }
    }
}
