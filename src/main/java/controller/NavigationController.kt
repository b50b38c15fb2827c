package controller

/** The screens' navigation (the events a screen carries out): the navigation service, under a second name. */
typealias NavigationController = navigation.NavigationService
