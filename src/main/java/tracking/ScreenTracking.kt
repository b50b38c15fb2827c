package tracking

/** A screen whose showing is tracked as a screen of its own (its activity is the tracked screen). */
interface ScreenTracking
