/*
 * Holds an integration's type and version as a kotlinx-serializable value.
 */
package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal class IntegrationMeta(val type: String, val version: String) {

    /**
     * Labels the fields integrationType and integrationVersion rather than using the property
     * names.
     */
    override fun toString(): String {
        return "IntegrationMeta(integrationType='$type', integrationVersion='$version')"
    }
}
