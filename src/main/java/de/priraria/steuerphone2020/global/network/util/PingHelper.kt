/*
 * Tests server reachability with an OPTIONS request to the configured URL, counting only HTTP 200
 * as online. Each result updates a volatile flag and is passed to the single registered listener.
 * startPing pings at once and then every five seconds on a timer thread named ping-timer, building
 * a fresh connection for each run.
 */
package de.priraria.steuerphone2020.global.network.util

import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.timer

class PingHelper(private val serverSettings: IServerSettings) : IPingHelper {

    /**
     * Starts true, so the server counts as online before any ping; it is volatile because the
     * timer thread writes it while other threads read it.
     */
    @Volatile
    private var isServerOnline = true
    /**
     * Only one listener is held; registering again replaces the previous one.
     */
    private var onPingListener: OnPingListener? = null

    override fun registerPingListener(listener: OnPingListener) {
        this.onPingListener = listener
    }

    override fun isServerOnline(): Boolean {
        return this.isServerOnline
    }

    override fun setServerOnline(isOnline: Boolean) {
        this.isServerOnline = isOnline
    }

    override suspend fun startPing(taxYear: Int) {
        var urlConnection = getUrlConnection(taxYear)
        // Returns once the timer is scheduled; pings run on the timer thread, not in the calling
        // coroutine.
        timer(name = "ping-timer", initialDelay = 0, period = delayTimeout) {
            executePing(urlConnection)
            // A fresh connection is needed for the next run, since runPing disconnects this one.
            urlConnection = getUrlConnection(taxYear)
        }
    }

    fun executePing(urlConnection: HttpURLConnection) {
        try {
            val isReachable = runPing(urlConnection)
            onPingListener?.onPing(isReachable)
        } catch (e: Exception) {
            onPingListener?.onPing(false)
        }
    }

    override suspend fun pingOnce(taxYear: Int) {
        // Unlike executePing, an exception from building the connection, such as a malformed URL,
        // reaches the caller.
        val isReachable = runPing(getUrlConnection(taxYear))
        onPingListener?.onPing(isReachable)
    }

    fun runPing(urlConnection: HttpURLConnection): Boolean {
        return try {
            urlConnection.connect()
            val isReachable = urlConnection.responseCode == 200
            setServerOnline(isReachable)
            isReachable
        } catch (e: Exception) {
            setServerOnline(false)
            false
        } finally {
            urlConnection.disconnect()
        }
    }

    fun getUrlConnection(taxYear: Int): HttpURLConnection {
        val connection = URL(serverSettings.getBuhlServerInfo().url).openConnection() as HttpURLConnection
        connection.apply {
            setRequestProperty(
                "Connection",
                "close"
            )
            requestMethod = "OPTIONS"
            connectTimeout = 5000
            readTimeout = 5000
        }
        return connection
    }

    private val delayTimeout: Long
        get() = 5000L

    fun testGetPingListener(): OnPingListener? {
        return onPingListener
    }

}
