/*
 * Holds purchase state and makes it both JSON-serializable and Parcelable. A hand-written
 * writeToParcel and CREATOR carry the fields, so the read order must match the write order.
 */
package com.tordanor.android.base_core.domain.content_set

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PurchaseInfo(
    val contentPurchaseType: PurchaseType,
    val rentedUntil: String?,
    val purchasedSeasonsCount: Int,
    val purchasedEpisodesCount: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseInfo> = object : Parcelable.Creator<PurchaseInfo> {
            // Reads fields in writeToParcel's order. The non-null assertion throws if the type
            // name is absent, and valueOf throws on an unknown name.
            override fun createFromParcel(parcel: Parcel): PurchaseInfo = PurchaseInfo(
                PurchaseType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
            override fun newArray(size: Int): Array<PurchaseInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentPurchaseType.name)
        out.writeString(rentedUntil)
        out.writeInt(purchasedSeasonsCount)
        out.writeInt(purchasedEpisodesCount)
    }
}
