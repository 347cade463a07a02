/*
 * Holds the five groups of text styles produced by createMobileTypography together with a Material
 * 3 Typography, and gives the holder value-based equality so it can serve as a composition-local
 * value.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.material3.Typography

class MobileTypography(
    labels: Labels,
    reserve: Reserve,
    titles: Titles,
    headlines: Headlines,
    bodies: Bodies,
) {

    /**
     * This is built from defaults and does not depend on any constructor argument.
     */
    val materialType: Typography = Typography()
    val labels: Labels = labels
    val reserve: Reserve = reserve
    val titles: Titles = titles
    val headlines: Headlines = headlines
    val bodies: Bodies = bodies

    /**
     * Comparing field by field lets MobileLocalType treat a rebuilt but identical set as
     * unchanged, so its readers are not recomposed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileTypography) return false

        if (materialType != other.materialType) return false
        if (labels != other.labels) return false
        if (reserve != other.reserve) return false
        if (titles != other.titles) return false
        if (headlines != other.headlines) return false
        if (bodies != other.bodies) return false

        return true
    }

    /**
     * Combines the same fields, in the same order that equals checks them, with the usual 31
     * multiplier, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = materialType.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + reserve.hashCode()
        result = 31 * result + titles.hashCode()
        result = 31 * result + headlines.hashCode()
        result = 31 * result + bodies.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobileTypography(materialType=$materialType, labels=$labels, reserve=$reserve, titles=$titles, headlines=$headlines, bodies=$bodies)"
    }
}
