/*
 * Lists the pages the web view can show; the fragment's title and the view model's address each
 * switch over it exhaustively.
 */
package de.priraria.steuerphone2020.feature.webview

enum class WebViewType {
    TermsOfUse, PrivacyPolicy, Contact, Support, ProgramScope, NPS
}
