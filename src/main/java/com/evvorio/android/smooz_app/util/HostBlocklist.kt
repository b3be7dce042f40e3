/*
 * Holds a set of blocked host names read from the bundled hosts.txt asset and answers whether a
 * URL's host, or any parent domain of it, is in that set. Loading can run on the IO dispatcher
 * through loadHostsInBackground, and isBlocked sees only the hosts added so far.
 */
package com.evvorio.android.smooz_app.util

import android.content.Context
import com.crashlytics.android.Crashlytics
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okio.buffer
import okio.source

object HostBlocklist {
    val instance get() = this

    private val blockedHosts = HashSet<String>()
    private val job: Job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed load from cancelling the scope for later launches.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    fun loadHostsSafely(context: Context) {
        try {
            val inputStream = context.assets.open("hosts.txt")
            val bufferedSource = inputStream.source().buffer()
            var line: String?
            while (bufferedSource.readUtf8Line().also { line = it } != null) {
                try {
                    // Lines are read in hosts-file form, address then name; only the second
                    // space-separated token is kept, so lines with a single token or a doubled
                    // space before the name add nothing.
                    val hostnames: Array<String> = line!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (hostnames.size > 1 && hostnames[1].isNotEmpty()) {
                        blockedHosts.add(hostnames[1])
                    }
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                    e.printStackTrace()
                }
            }
            bufferedSource.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    fun loadHostsInBackground(context: Context) {
        scope.launch {
            loadHostsSafely(context)
        }
    }

    /**
     * This method uses the blocklist to verify that *url* is blocked.
     *
     * @param url: The URL to be checked.
     *
     * @return `true` if *url* is blocked, `false` otherwise.
     */
    fun isBlocked(url: String): Boolean {
        try {
            // A malformed URL throws and is reported as not blocked.
            val host = URL(url).host ?: ""
            return matchesHost(host)
        } catch (e: Exception) {
        }
        return false
    }

    private fun matchesHost(host: String): Boolean {
        if (host.isEmpty()) {
            return false
        }
        val firstPeriod = host.indexOf(".")
        // do not check hosts with no TLD
        if (firstPeriod >= 0) {
            if (blockedHosts.contains(host)) {
                return true
            }
            if (firstPeriod + 1 < host.length) {
                // Strips the leftmost label and retries: a.b.example.com checks itself, then
                // b.example.com, then example.com, then com, which has no period and ends the
                // search.
                val subHosts = host.substring(firstPeriod + 1)
                if (matchesHost(subHosts)) {
                    return true
                }
            }
        }
        return false
    }
}
