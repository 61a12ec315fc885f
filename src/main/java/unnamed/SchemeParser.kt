/*
 * Sends an incoming link on as the data of a fresh launch intent for the app's own package.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object SchemeParser {
    /**
     * Hands the link in the intent on to the app's launch activity, then closes the activity that
     * received it.
     */
    fun parse(activity: Activity, intent: Intent) {
        // With no data or no launch activity nothing starts, yet finish still runs.
        intent.data?.let { link ->
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                ?.let { activity.startActivity(it.setData(link)) }
        }
        activity.finish()
    }
}
