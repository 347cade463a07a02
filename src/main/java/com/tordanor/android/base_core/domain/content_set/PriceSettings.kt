/*
 * Holds one price offer for a content set and carries it between Android components as a
 * Parcelable, while kotlinx.serialization can also encode it. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order. Enums travel as their names, and
 * the optional content set is preceded by a presence flag.
 */
package com.tordanor.android.base_core.domain.content_set

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PriceSettings(
    val priceSettingsId: Int,
    val type: PriceType,
    val paymentMethod: PaymentMethod,
    val price: String,
    val currency: String,
    val availabilityPeriodLength: Int,
    val availabilityPeriodTimeUnit: String?,
    val contentSet: ContentSet?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceSettings> = Creator()
    }

    class Creator : Parcelable.Creator<PriceSettings> {
        override fun createFromParcel(parcel: Parcel): PriceSettings {
            val priceSettingsId = parcel.readInt()
            // valueOf throws if the stored name matches no constant, and !! throws if the string
            // is null.
            val type = PriceType.valueOf(parcel.readString()!!)
            val paymentMethod = PaymentMethod.valueOf(parcel.readString()!!)
            val price = parcel.readString()!!
            val currency = parcel.readString()!!
            val availabilityPeriodLength = parcel.readInt()
            val availabilityPeriodTimeUnit = parcel.readString()
            // A 0 flag means writeToParcel stored no content set. Any other value means the
            // content set's own fields follow directly.
            val contentSet = if (parcel.readInt() == 0) null else ContentSet
                .CREATOR.createFromParcel(parcel)

            return PriceSettings(
                priceSettingsId,
                type,
                paymentMethod,
                price,
                currency,
                availabilityPeriodLength,
                availabilityPeriodTimeUnit,
                contentSet
            )
        }

        override fun newArray(size: Int): Array<PriceSettings?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(priceSettingsId)
        out.writeString(type.name)
        out.writeString(paymentMethod.name)
        out.writeString(price)
        out.writeString(currency)
        out.writeInt(availabilityPeriodLength)
        out.writeString(availabilityPeriodTimeUnit)
        if (contentSet == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            contentSet.writeToParcel(out, flags)
        }
    }
}
