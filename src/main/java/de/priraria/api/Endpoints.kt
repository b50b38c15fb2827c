/*
 * Groups the backend routes into one enum per server. Each enum fixes its server through root, and
 * each constant carries the relative endpoint name. Endpoint.path joins the two with a slash.
 */
package de.priraria.api

object Endpoints {
    enum class Dms(override val endpoint: String) : Endpoint {
        DOCUMENT_TYPES(endpoint = "docTypeGroupsDefinitions"),
        ;

        /**
         * Each constant in this enum resolves against the DMS server; DmsDocument below uses
         * DMS_DOCUMENTS instead.
         */
        override val root: EndpointServer
            get() = EndpointServer.DMS
    }

    enum class DmsDocument(override val endpoint: String) : Endpoint {
        UPLOAD_CHECK(endpoint = "uploadCheck"),
        ;

        override val root: EndpointServer
            get() = EndpointServer.DMS_DOCUMENTS
    }

    enum class Dokumail(override val endpoint: String) : Endpoint {
        USER(endpoint = "user"),
        WHITE_LIST(endpoint = "whitelist"),
        ALIAS(endpoint = "alias"),
        /**
         * Builds on ALIAS, giving "alias/isAvailable". It must stay declared after ALIAS, since
         * enum entries are initialized in declaration order.
         */
        ALIAS_IS_AVAILABLE(endpoint = "${ALIAS.endpoint}/isAvailable"),
        ;

        override val root: EndpointServer
            get() = EndpointServer.DOKUMAIL
    }

    enum class Editor(override val endpoint: String) : Endpoint {
        GET_DIALOGS_BY_BOOKING_CATEGORY(endpoint = "getDialogsByBookingCategory"),
        GET_CONTEXT_PATH_TARGET(endpoint = "getContextPathTarget"),
        ;

        override val root: EndpointServer
            get() = EndpointServer.EDITOR
    }

    enum class SteuerBox(override val endpoint: String) : Endpoint {
        TAX_CATEGORIES(endpoint = "taxCategories"),
        ;

        override val root: EndpointServer
            get() = EndpointServer.STEUER_BOX
    }
}
