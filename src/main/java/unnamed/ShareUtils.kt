/*
 * Checks for QQ through the package manager and keeps a policy-granted flag that callers set.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

object ShareUtils {
    private var policyGranted = false

    fun setPolicyGranted(granted: Boolean) {
        policyGranted = granted
    }

    /**
     * An unknown package throws NameNotFoundException, which maps to false.
     */
    fun isQqInstalled(context: Context) = try {
        context.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
