package common

/** A feature that the app turns on or off. */
interface FeatureFlag {
    val isActive: Boolean
}
