package com.elnorio.mrbz.entity;

/**
 * An item of AddWallpaperAdapter: type "add" is the add tile, any other type an image at imageUrl.
 */
public class AddWallpaperBean {
    public String type;
    public String imageUrl;

    public AddWallpaperBean(String type, String imageUrl) {
        this.type = type;
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
