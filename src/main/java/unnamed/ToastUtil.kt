/*
 * show throws UninitializedPropertyAccessException until context is assigned, and it must run on a
 * thread with a Looper.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Shows short toasts on the application context, which the app sets at its start.
 */
object ToastUtil {
    lateinit var context: Context

    fun show(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
