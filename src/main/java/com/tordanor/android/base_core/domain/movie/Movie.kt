/*
 * Movie holds a video item's metadata, playback progress, favourite flag and purchase state, and
 * makes it Parcelable so Android can pass it through a Parcel. writeToParcel writes the fields in
 * one fixed order, and Creator.createFromParcel reads them back in exactly that order, so adding,
 * removing or reordering a field means changing both methods together. Each nullable number or
 * nested object is preceded by an int flag (0 for null, 1 for present). Booleans go out as ints,
 * and enums go out as their names.
 */
package com.tordanor.android.base_core.domain.movie

import android.os.Parcel
import android.os.Parcelable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.MediaEntity
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.MediaType

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property,
 * including mutable ones such as watched and latestPosition. Changing one of those after the
 * object is stored in a hashed collection changes its hash.
 */
data class Movie(
    override val id: Int,
    override val name: String,

    val img: String? = "",
    val description: String? = null,
    val length: String? = null,
    val ageRating: String? = null,
    val orderType: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val stars: String? = null,
    val resolution: String? = null,
    var watched: Boolean = false,
    val price: Double? = null,
    val trailerPresent: Boolean = false,
    var latestPosition: Long? = null,
    var videoDuration: Long? = null,
    var update: Long? = null,
    var imageBackgroundUrl: String? = null,
    var imageHorizontalUrl: String? = null,
    var watched_date: Long? = null,
    var isFavorite: Boolean = false,
    override val mediaType: MediaType = MediaType.Vod,
    override val mediaStatisticsType: MediaStatisticsType = MediaStatisticsType.VOD,

    val isBlockedByAcl: Boolean = false,
    val isLocked: Boolean = false,

    var free: Boolean = true,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,

    var externalId: String? = null

) : Parcelable, MediaEntity, Vod, BaseIdEntity {
    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        out.writeString(this.name)
        out.writeString(this.img)
        out.writeString(this.description)
        out.writeString(this.length)
        out.writeString(this.ageRating)
        out.writeString(this.orderType)

        // For example, year 2010 writes 1 and then 2010, while a null year writes only 0. The
        // reader sees the 0 and skips the second readInt.
        if (this.year == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.year)
        }

        out.writeString(this.directors)
        out.writeString(this.stars)
        out.writeString(this.resolution)
        // A boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (this.watched) 1 else 0)

        if (this.price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.price)
        }

        out.writeInt(if (this.trailerPresent) 1 else 0)

        if (this.latestPosition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.latestPosition!!)
        }

        if (this.videoDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.videoDuration!!)
        }

        if (this.update == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.update!!)
        }

        out.writeString(this.imageBackgroundUrl)
        out.writeString(this.imageHorizontalUrl)

        if (this.watched_date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.watched_date!!)
        }

        out.writeInt(if (this.isFavorite) 1 else 0)
        // Enums are written by name and rebuilt with valueOf. That call throws
        // IllegalArgumentException if the name has no matching constant on the reading side.
        out.writeString(this.mediaType.name)
        out.writeString(this.mediaStatisticsType.name)

        out.writeInt(if (this.isBlockedByAcl) 1 else 0)
        out.writeInt(if (this.isLocked) 1 else 0)
        out.writeInt(if (this.free) 1 else 0)
        // The list is written as a presence flag, then its size, then each element through its own
        // writeToParcel. Two settings give 1, 2, element, element. An empty list gives 1, 0 and is
        // read back as an empty list, not as null.
        if (this.priceSettings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.priceSettings!!.size)
            for (setting in this.priceSettings!!) {
                setting.writeToParcel(out, flags)
            }
        }
        // After the presence flag, the nested PurchaseInfo writes its own fields. The reader hands
        // the parcel to PurchaseInfo.CREATOR at this same position.
        if (this.purchaseInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            purchaseInfo?.writeToParcel(out, flags)
        }
        out.writeString(externalId)
    }

    class Creator : Parcelable.Creator<Movie> {
        override fun createFromParcel(`in`: Parcel): Movie {
            // Kotlin evaluates named arguments in the order they are written, so the reads below
            // consume the parcel in the same sequence writeToParcel produced. Each "if readInt()
            // == 0" consumes the flag before the value is read.
            return Movie(
                id = `in`.readInt(),
                name = `in`.readString()!!,
                img = `in`.readString(),
                description = `in`.readString(),
                length = `in`.readString(),
                ageRating = `in`.readString(),
                orderType = `in`.readString(),
                year = if (`in`.readInt() == 0) null else `in`.readInt(),
                directors = `in`.readString(),
                stars = `in`.readString(),
                resolution = `in`.readString(),
                watched = `in`.readInt() != 0,
                price = if (`in`.readInt() == 0) null else `in`.readDouble(),
                trailerPresent = `in`.readInt() != 0,
                latestPosition = if (`in`.readInt() == 0) null else `in`.readLong(),
                videoDuration = if (`in`.readInt() == 0) null else `in`.readLong(),
                update = if (`in`.readInt() == 0) null else `in`.readLong(),
                imageBackgroundUrl = `in`.readString(),
                imageHorizontalUrl = `in`.readString(),
                watched_date = if (`in`.readInt() == 0) null else `in`.readLong(),
                isFavorite = `in`.readInt() != 0,
                mediaType = MediaType.valueOf(`in`.readString()!!),
                mediaStatisticsType = MediaStatisticsType.valueOf(`in`.readString()!!),
                isBlockedByAcl = `in`.readInt() != 0,
                isLocked = `in`.readInt() != 0,
                free = `in`.readInt() != 0,
                priceSettings = if (`in`.readInt() == 0) null else `in`.readInt().let { size ->
                    ArrayList<PriceSettings>(size).apply {
                        // The ArrayList is pre-sized to the count read just before, and the loop
                        // reads exactly that many elements. A count of 0 reads nothing.
                        for (i in 0 until size) {
                            add(PriceSettings.CREATOR.createFromParcel(`in`))
                        }
                    }
                },
                purchaseInfo = if (`in`.readInt() == 0) null else PurchaseInfo.CREATOR.createFromParcel(`in`),
                externalId = `in`.readString()
            )
        }

        /**
         * The array is filled with nulls and sized as requested.
         */
        override fun newArray(size: Int): Array<out Movie?> {
            return arrayOfNulls<Movie?>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Movie> = Creator()
    }
}
