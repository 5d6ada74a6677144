/*
 * Holds one wallpaper record with image URLs, size, author and counters, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * eighteen fields in the same order; flag and gdtad are never written, so a copy rebuilt from a
 * Parcel has flag 0 and gdtad null. Two wallpapers are equal when photoId, fullImageUrl and
 * thumbImageUrl all match, with null matching null, and hashCode is built from those same three
 * fields.
 */
package com.elnorio.mrbz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.e.ads.nativ.NativeExpressADView;

public class Wallpaper implements Parcelable {
    public static final String WALLPAPER = "wallpaper";
    public static final String TYPE_NEW = "NEW";
    public static final String TYPE_HOT = "HOT";
    public static final String ALL_TYPE = "";
    public static final String SUC_TYPE = "NORMAL";
    public String collectionId;
    public String createTime;
    public int downloadCount;
    public int height;
    public int width;
    public String type;
    public String photoId;
    public String headImg;
    public String author;
    public String curated;
    public String thirdFullImageUrl;
    public String thirdSmallImageUrl;
    public String thirdThumbImageUrl;
    public String label;
    public String status;
    public String smallImageUrl;
    public String thumbImageUrl;
    public String fullImageUrl;

    public int flag;//广告标识
    public NativeExpressADView gdtad;

    public Wallpaper() {

    }

    /**
     * Reads must follow writeToParcel exactly: photoId, then downloadCount, width and height as
     * ints, then the strings; a new field has to go in at the same position in both methods, or
     * every later field is read shifted.
     */
    protected Wallpaper(Parcel in) {
        photoId = in.readString();
        downloadCount = in.readInt();
        width = in.readInt();
        height = in.readInt();
        thirdThumbImageUrl = in.readString();
        thirdSmallImageUrl = in.readString();
        thirdFullImageUrl = in.readString();
        curated = in.readString();
        status = in.readString();
        label = in.readString();
        collectionId = in.readString();
        fullImageUrl = in.readString();
        smallImageUrl = in.readString();
        thumbImageUrl = in.readString();
        type = in.readString();
        author = in.readString();
        headImg = in.readString();
        createTime = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Wallpaper.
        if (o == null || getClass() != o.getClass()) return false;

        Wallpaper wallpaper = (Wallpaper) o;

        if (photoId != null ? !photoId.equals(wallpaper.photoId) : wallpaper.photoId != null)
            return false;
        if (fullImageUrl != null ? !fullImageUrl.equals(wallpaper.fullImageUrl) : wallpaper.fullImageUrl != null)
            return false;
        return thumbImageUrl != null ? thumbImageUrl.equals(wallpaper.thumbImageUrl) : wallpaper.thumbImageUrl == null;
    }

    @Override
    public int hashCode() {
        // Example: with all three fields null the hash is 0; with only photoId set it is
        // photoId.hashCode() multiplied by 31 twice, that is by 961.
        int result = photoId != null ? photoId.hashCode() : 0;
        result = 31 * result + (fullImageUrl != null ? fullImageUrl.hashCode() : 0);
        result = 31 * result + (thumbImageUrl != null ? thumbImageUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeInt(downloadCount);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thirdThumbImageUrl);
        dest.writeString(thirdSmallImageUrl);
        dest.writeString(thirdFullImageUrl);
        dest.writeString(curated);
        dest.writeString(status);
        dest.writeString(label);
        dest.writeString(collectionId);
        dest.writeString(fullImageUrl);
        dest.writeString(smallImageUrl);
        dest.writeString(thumbImageUrl);
        dest.writeString(type);
        dest.writeString(author);
        dest.writeString(headImg);
        dest.writeString(createTime);
    }

    /**
     * Required by Parcelable; newArray gives an array of nulls of the requested size.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
