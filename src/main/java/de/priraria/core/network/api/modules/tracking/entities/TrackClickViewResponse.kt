package de.priraria.core.network.api.modules.tracking.entities
