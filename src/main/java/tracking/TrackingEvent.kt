package tracking

/** The analytics events under the name some screens give them. */
typealias TrackingEvent = AnalyticsEvent
