package de.priraria.core.network.api.modules.supportingDocuments.entities
