/*
 * Tells the main process apart by its command line; for example, "pkg:push" gives false.
 */
package unnamed

import java.io.File

object AppChecker {
    /**
     * True in the app's main process: other processes are named "<package>:<name>".
     */
    fun shouldInit() = !File("/proc/self/cmdline").readText().substringBefore('\u0000').contains(':')
}
