package de.priraria.steuerphone2020.global.network.interceptors

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * This class takes care of the connection problems. It logs a failed connection
 * and proceeds with the same request once more.
 */
class ExceptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return onOnIntercept(chain)
    }

    /**
     * After any IOException, including the listed subtypes, the request is sent once more. The
     * second proceed is not guarded, so its failure propagates.
     */
    private fun onOnIntercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: ConnectException) {
            Timber.e(e)
        } catch (e: SocketTimeoutException) {
            Timber.e(e)
        } catch (e: SocketException) {
            Timber.e(e)
        } catch (e: SSLHandshakeException) {
            Timber.e(e)
        } catch (e: IOException) {
            Timber.e(e)
        }

        return chain.proceed(chain.request())
    }
}
