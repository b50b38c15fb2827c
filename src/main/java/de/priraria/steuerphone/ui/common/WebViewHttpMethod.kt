package de.priraria.steuerphone.ui.common

/** How the web page is asked for: a plain request, or a post with a body. */
enum class WebViewHttpMethod {
    GET,
    POST,
}
