/*
 * Runs a full-screen player activity that streams one media item, shows a status panel and a timed
 * info overlay, and answers remote-control keys. onCreate binds the views, builds the player with
 * a load control made from fixed buffer durations, and attaches PlayerEventListener. It then
 * either starts playback or shows a no-connection status and schedules a retry. reconnectTask and
 * hideOverlayTask are posted on one main-thread handler, and retryScheduled, isStopped and
 * overlayVisible decide when they are posted or cancelled. restartPlayback empties the player's
 * list and loads the item again, and onDestroy tears the player down step by step before clearing
 * the player field.
 */
package com.solmevan.radiotvadaamore

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.ExoTimeoutException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Supplier
import com.google.common.collect.ImmutableList

import l0.C_2

import q.D_2
import q.F0
import q.J_2
import q.e0_2
import q.j_2
import q.q_2

import app.main.actions.MainActionTask
import app.main.actions.PlayerEventListener

class MainActivity : Activity() {

    lateinit var playerView: PlayerView
    lateinit var playerFrame: FrameLayout
    lateinit var statusContainer: LinearLayout
    lateinit var statusProgress: ProgressBar
    lateinit var statusMessage: TextView
    lateinit var statusSubtitle: TextView
    lateinit var infoOverlay: LinearLayout
    lateinit var playbackStatus: TextView
    lateinit var splashContainer: FrameLayout
    /**
     * Null until the end of onCreate and again after onDestroy; every use in this class goes
     * through a null check, so calls made without a player do nothing.
     */
    var player: D_2? = null

    /**
     * Set true only after every findViewById in onCreate has run; showStatus returns early until
     * then, so it never reads an unset lateinit view.
     */
    @JvmField var viewsBound = false
    /**
     * Keeps at most one reconnectTask pending: scheduleReconnect sets it before posting, and
     * onStop and onDestroy clear it together with the pending task.
     */
    @JvmField var retryScheduled = false
    /**
     * True from onStop or onDestroy until the next onStart or onResume; while true,
     * scheduleReconnect posts nothing.
     */
    var isStopped = false
    var overlayVisible = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Both tasks run on handler, and every removeCallbacks call in this class targets one of them.
     */
    @JvmField val reconnectTask = MainActionTask(this, 1)
    val hideOverlayTask = MainActionTask(this, 0)

    /**
     * The pending auto-hide is cancelled first so it cannot fire again later. overlayVisible turns
     * false at once, before the 200 ms fade ends, so a center key pressed during the fade calls
     * showInfoOverlay again, and that call resets alpha and visibility.
     */
    fun hideInfoOverlay() {
        handler.removeCallbacks(hideOverlayTask)
        if (infoOverlay.visibility != View.VISIBLE) { overlayVisible = false; return }
        infoOverlay.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { infoOverlay.visibility = View.GONE }
            .start()
        overlayVisible = false
    }

    /**
     * Works in three stages: stop and clear the cues, remove every item from the list, then load
     * e0_2.a() again. Without a player it returns before touching the status panel.
     */
    fun restartPlayback() {
        val p = player ?: return
        showStatus(getString(R.string.buffering), getString(R.string.retry_message))

        // Para a reprodução e descarta as legendas atuais
        p.W()
        p.A.c(Player.STATE_IDLE, p.playWhenReady)
        p.R(null)
        p.b0 = CueGroup(ImmutableList.of(), p.g0.r)

        // Remove todos os itens da playlist
        p.W()
        val holders = p.o
        val size = holders.size
        // toIndex always equals size, so the removal covers every item; with zero items the whole
        // block is skipped and only the reload below runs.
        val toIndex = Math.min(Int.MAX_VALUE, size)
        if (size > 0 && toIndex != 0) {
            val info = p.g0
            val windowIndex = p.A(info)
            val position = p.t(info)
            val oldSize = holders.size
            p.G++
            p.K(toIndex)
            val timeline = F0(p.o, p.L)
            val oldTimeline = info.a
            var pair: Pair<*, *>
            // When both timelines have items, the old position is mapped into the new one. If its
            // period is gone, J_2.H picks a replacement. If J_2.H finds none, C.INDEX_UNSET and
            // C.TIME_UNSET are used.
            if (!oldTimeline.isEmpty && !timeline.isEmpty) {
                pair = oldTimeline.getPeriodPositionUs(p.a, p.n, windowIndex, Util.msToUs(position))
                val first = pair.first
                if (timeline.getIndexOfPeriod(first) == C.INDEX_UNSET) {
                    val resolved = J_2.H(p.a, p.n, p.E, p.F, first, oldTimeline, timeline)
                    if (resolved != null) {
                        val period = p.n
                        timeline.getPeriodByUid(resolved, period)
                        val index = period.windowIndex
                        val timelineWindow = p.a
                        timeline.getWindow(index, timelineWindow, 0L)
                        pair = p.G(timeline, index, Util.usToMs(timelineWindow.defaultPositionUs))
                    } else {
                        pair = p.G(timeline, C.INDEX_UNSET, C.TIME_UNSET)
                    }
                }
            } else {
                // When only the old timeline had items, the new position is unset. Otherwise the
                // old windowIndex and position carry over; for example, when both timelines are
                // empty, windowIndex 0 and position 0 stay 0 and 0.
                val becameEmpty = !oldTimeline.isEmpty && timeline.isEmpty
                pair = p.G(
                    timeline,
                    if (becameEmpty) C.INDEX_UNSET else windowIndex,
                    if (becameEmpty) C.TIME_UNSET else position
                )
            }
            val newInfo = p.F(info, timeline, pair)
            val state = newInfo.e
            // The state is forced to ended only when the whole list was removed and the old window
            // index is past the new count. For example, 3 items removed with windowIndex 1 and a
            // new count of 0 gives ended. States already idle or ended are kept.
            val finalInfo = if (state != Player.STATE_IDLE && state != Player.STATE_ENDED && toIndex > 0 &&
                toIndex == oldSize && windowIndex >= newInfo.a.windowCount) {
                newInfo.f(Player.STATE_ENDED)
            } else {
                newInfo
            }
            val shuffleOrder = p.L
            val handlerWrapper = p.k.l
            val message = C_2.b()
            // The message is built with what 20, arg1 0, arg2 toIndex and the shuffle order as its
            // object, then sent through message.b().
            message.a = handlerWrapper.a.obtainMessage(20, 0, toIndex, shuffleOrder)
            message.b()
            // The fourth argument is true only when finalInfo.b.a differs from the value held in
            // p.g0.b.a before this call.
            p.U(
                finalInfo, Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED,
                Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, finalInfo.b.a != p.g0.b.a,
                Player.DISCONTINUITY_REASON_REMOVE, p.y(finalInfo), C.INDEX_UNSET, false
            )
        }

        // These repeat the calls onCreate makes on a connected start. Setting playWhenReady to true
        // is the same call the play key makes.
        p.setMediaItem(e0_2.a())
        p.prepare()
        p.playWhenReady = true
    }

    /**
     * A second call within the 5000 ms window returns at once, so two quick failures still post
     * only one reconnectTask.
     */
    fun scheduleReconnect() {
        if (retryScheduled || isStopped) return
        retryScheduled = true
        handler.postDelayed(reconnectTask, 5000L)
    }

    fun showStatus(message: String, subtitle: String) {
        if (!viewsBound) return
        statusMessage.text = message
        statusSubtitle.text = subtitle

        // all returns true for an empty string, so both "" and "  " hide the subtitle line, while
        // any visible character shows it.
        val blankSubtitle = subtitle.all { it.isWhitespace() || Character.isSpaceChar(it) }
        statusSubtitle.visibility = if (blankSubtitle) View.GONE else View.VISIBLE
        statusProgress.visibility = View.VISIBLE
        statusContainer.visibility = View.VISIBLE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are set again on every focus gain, because the system can clear them while the
        // window is unfocused; onCreate and onResume set the same set of flags.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the first key-down is handled; repeats and key-ups fall through to super, so
        // holding a key does not toggle the overlay over and over.
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    showInfoOverlay()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // The center and enter keys toggle the overlay, while the arrow keys above
                    // only show it or keep it shown.
                    if (overlayVisible) { hideInfoOverlay() } else { showInfoOverlay() }
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,KeyEvent.KEYCODE_SPACE -> {
                    // The key is consumed even without a player, so it never reaches super.
                    val p = player ?: return true
                    // isPlaying is false while buffering even when playWhenReady is true, so a
                    // press during buffering sets playWhenReady to true again instead of pausing.
                    if (p.isPlaying) p.playWhenReady = false else p.playWhenReady = true
                    showInfoOverlay()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    player?.playWhenReady = true
                    showInfoOverlay()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    player?.playWhenReady = false
                    showInfoOverlay()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each call cancels and reposts the hide task, so every key press restarts the full 5000 ms
     * window. Alpha is reset to 0 so the fade always starts from transparent, even when the
     * overlay was already shown.
     */
    fun showInfoOverlay() {
        updatePlaybackStatus()
        handler.removeCallbacks(hideOverlayTask)
        infoOverlay.visibility = View.VISIBLE
        infoOverlay.alpha = 0f
        infoOverlay.animate().alpha(1f).setDuration(200).start()
        overlayVisible = true
        handler.postDelayed(hideOverlayTask, 5000L)
    }

    fun updatePlaybackStatus() {
        // The paused text is shown whenever isPlaying is not true, which covers a null player and
        // a player that is buffering.
        playbackStatus.text = if (player?.isPlaying == true) {
            getString(R.string.status_playing)
        } else {
            getString(R.string.status_paused)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display on for as long as this window is shown, without needing a wake lock.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_main)

        playerView = findViewById(R.id.playerView)
        playerFrame = findViewById(R.id.playerFrame)
        statusContainer = findViewById(R.id.statusContainer)
        statusProgress = findViewById(R.id.statusProgress)
        statusMessage = findViewById(R.id.statusMessage)
        statusSubtitle = findViewById(R.id.statusSubtitle)
        infoOverlay = findViewById(R.id.infoOverlay)
        playbackStatus = findViewById(R.id.playbackStatus)
        splashContainer = findViewById(R.id.splashContainer)
        viewsBound = true

        // Valida as durações de buffer (ms)
        j_2.a(1500, 0, "bufferForPlaybackMs", "0")
        j_2.a(3000, 0, "bufferForPlaybackAfterRebufferMs", "0")
        j_2.a(15000, 1500, "minBufferMs", "bufferForPlaybackMs")
        j_2.a(15000, 3000, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        j_2.a(50000, 15000, "maxBufferMs", "minBufferMs")

        val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        // The 15000, 1500 and 3000 passed here are the same values checked above; 50000 appears
        // only in the last check.
        val loadControl = j_2(allocator, 15000, 1500, 3000)

        val builder = q_2(this)
        // checkState throws when s_3 is already true. Because s_3 is set just before D_2 is built,
        // this builder can only be used once.
        Assertions.checkState(!builder.s_3)
        // The supplier returns the same loadControl instance on every call.
        builder.f = Supplier { loadControl }
        Assertions.checkState(!builder.s_3)
        builder.s_3 = true
        val newPlayer = D_2(builder)

        playerView.player = newPlayer

        val listener = PlayerEventListener(this)

        newPlayer.l.add(listener)

        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which this code treats the
        // same as not connected.
        val netInfo = cm.activeNetworkInfo
        if (netInfo != null && netInfo.isConnected) {
            newPlayer.setMediaItem(e0_2.a())
            newPlayer.playWhenReady = true
            // playWhenReady is set before prepare, so playback starts as soon as the player is
            // ready, without another call.
            newPlayer.prepare()
        } else {
            showStatus(getString(R.string.no_connection), getString(R.string.retry_message))
            scheduleReconnect()
        }

        // Assigned last, so player stays null during the steps above; the reconnect task, posted
        // with a 5000 ms delay, runs after this line.
        player = newPlayer
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onResume() {
        super.onResume()
        // Cleared here as well as in onStart, so reconnects can be scheduled as soon as the
        // activity resumes.
        isStopped = false

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        val p = player ?: return
        // When the timeline has no window, the list is rebuilt through restartPlayback. Otherwise
        // playback just resumes.
        if (p.currentTimeline.windowCount == 0) restartPlayback() else p.playWhenReady = true
    }

    override fun onPause() {
        // The overlay is hidden and playback paused, but the player is kept, so onResume can
        // continue without rebuilding it.
        hideInfoOverlay()
        player?.playWhenReady = false
        super.onPause()
    }

    override fun onStop() {
        // App em background — cancelar tarefas de reconexão/overlay.
        isStopped = true
        // Clearing the flag together with removing the task lets scheduleReconnect post again
        // later, but only once isStopped is cleared by onStart or onResume.
        retryScheduled = false
        handler.removeCallbacks(reconnectTask)
        handler.removeCallbacks(hideOverlayTask)
        super.onStop()
    }

    override fun onDestroy() {
        isStopped = true
        retryScheduled = false
        handler.removeCallbacks(reconnectTask)
        // Passing null removes every pending callback and message on handler, including
        // hideOverlayTask.
        handler.removeCallbacksAndMessages(null)
        // The view is detached before the release steps, so it stops reading from the player
        // before the player is torn down.
        playerView.player = null

        // Libera o player e seus recursos
        val p = player
        if (p != null) {
            val builder = StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(p))).append(" [ExoPlayerLib/2.19.1] [")
                .append(Util.DEVICE_DEBUG_INFO).append("] [")
            val modules = ExoPlayerLibraryInfo.registeredModules()
            Log.i("ExoPlayerImpl", builder.append(modules).append("]").toString())
            p.W()
            // This block runs only below API 21; the track is released and the field cleared so it
            // cannot be released a second time.
            if (Util.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val track = p.O
                if (track != null) {
                    track.release()
                    p.O = null
                }
            }
            p.z.a()
            val focusManager = p.A
            focusManager.c = null
            focusManager.a()
            // When p.k.x() returns false, each listener is sent a player error wrapping a release
            // timeout, and this happens before p.l.release() so the listeners can still receive
            // it.
            if (!p.k.x()) {
                p.l.sendEvent(Player.EVENT_PLAYER_ERROR) {
                    it.onPlayerError(ExoPlaybackException.createForUnexpected(
                        ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE),
                        PlaybackException.ERROR_CODE_TIMEOUT))
                }
            }
            p.l.release()
            p.i.a.removeCallbacksAndMessages(null)

            // Remove o coletor de análise dos ouvintes do medidor de banda
            val bandwidthMeter = p.t
            val analytics = p.r
            val listeners = bandwidthMeter.b.e
            // Only the entries whose b is the same object as p.r are marked with c = true and
            // removed; entries for other listeners stay.
            for (entry in listeners) {
                if (entry.b === analytics) {
                    entry.c = true
                    listeners.remove(entry)
                }
            }

            val info = p.g0
            if (info.o) {
                p.g0 = info.a()
            }
            val idleInfo = p.g0.f(1)
            p.g0 = idleInfo
            val resetInfo = idleInfo.b(idleInfo.b)
            p.g0 = resetInfo
            resetInfo.p = resetInfo.r
            p.g0.q_3 = 0L

            val analyticsCollector = p.r
            val analyticsHandler = analyticsCollector.l
            Assertions.checkStateNotNull(analyticsHandler)
            // checkStateNotNull throws if the analytics collector has no handler, before the call
            // to c is made.
            analyticsHandler.c { analyticsCollector.a() }
            p.h.a()
            p.L()
            val surface = p.Q
            if (surface != null) {
                // The surface is released and its field cleared, so the same surface is never
                // released twice.
                surface.release()
                p.Q = null
            }
            // The cues are left empty at time zero, as restartPlayback does with an empty list.
            p.b0 = CueGroup.EMPTY_TIME_ZERO
        }
        // Clearing the field makes any later key press or lifecycle call that reads player return
        // early.
        player = null
        super.onDestroy()
    }
}
