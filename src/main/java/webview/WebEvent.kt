package webview

/** What a tap in one of the app's web pages asks for: a form dialog or page ([LinkEvent]), or a text to show. */
sealed class WebEvent(val text: String) {
    class LinkEvent(text: String) : WebEvent(text)

    class ErrorEvent(text: String) : WebEvent(text)

    class InfoEvent(text: String) : WebEvent(text)

    class FileEvent(text: String) : WebEvent(text)
}
