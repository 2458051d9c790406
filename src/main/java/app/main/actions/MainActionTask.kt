/*
 * Runs one deferred UI step on the main activity, picked by an integer code: hiding overlays or
 * the splash, or retrying playback once a network is connected and otherwise rescheduling the
 * reconnect.
 */
package app.main.actions

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.solmevan.radiotvadaamore.MainActivity
import com.solmevan.radiotvadaamore.R

/** Runs one of the activity's deferred UI actions, chosen by [action]. */
class MainActionTask(
    val activity: MainActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> activity.hideInfoOverlay()
            1 -> {
                // Cleared before the early return, so every run of code 1 resets the flag.
                activity.retryScheduled = false
                // No retry once the activity is stopped or finishing.
                if (activity.isStopped || activity.isFinishing) {
                    return
                }
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // A null active network counts as offline.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    activity.restartPlayback()
                } else {
                    activity.showStatus(
                        activity.getString(R.string.error_offline),
                        activity.getString(R.string.retrying),
                    )
                    activity.scheduleReconnect()
                }
            }
            // Code 2 only hides the view, while any code other than 0, 1 and 2 hides the splash.
            2 -> activity.infoOverlay.visibility = View.GONE
            else -> activity.splashContainer.visibility = View.GONE
        }
    }
}
