package gk

/** How the identification screen lays out its steps: expanded (opened from the carousel) or compact. */
sealed class DisplayConfig {
    class Expanded : DisplayConfig()

    class Compact : DisplayConfig()
}
