package de.priraria.core.network.api.modules.taxDeclaration.entities
