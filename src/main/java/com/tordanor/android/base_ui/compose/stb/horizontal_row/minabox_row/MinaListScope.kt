/*
 * Declares an empty interface with no members for implementers to supply.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

interface MinaListScope {

}
