/*
 * Holds a content set's id, name and optional external id. It can be serialized with
 * kotlinx.serialization and passed between Android components as a Parcelable.
 */
package com.tordanor.android.base_core.domain.content_set

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ContentSet(
        val id: Int,
        val name: String?,
        val externalId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(externalId)
    }

    companion object CREATOR : Parcelable.Creator<ContentSet> {
        /**
         * Reads fields in the same order writeToParcel writes them: the int id, then the name,
         * then the external id. Either string can come back null.
         */
        override fun createFromParcel(parcel: Parcel): ContentSet = ContentSet(parcel.readInt(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ContentSet?> = arrayOfNulls(size)
    }
}
