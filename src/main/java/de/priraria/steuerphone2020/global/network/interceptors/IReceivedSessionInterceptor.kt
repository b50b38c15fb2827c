/*
 * Marker subtype of OkHttp's Interceptor with no members of its own.
 */
package de.priraria.steuerphone2020.global.network.interceptors

import okhttp3.Interceptor

interface IReceivedSessionInterceptor : Interceptor
