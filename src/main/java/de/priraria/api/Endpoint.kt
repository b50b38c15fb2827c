/*
 * Describes a backend route whose full path joins server root and endpoint name.
 */
package de.priraria.api

interface Endpoint {
    val root: EndpointServer
    val endpoint: String
    val path: String get() = "${root.root}/$endpoint"
}
