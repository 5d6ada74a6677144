/*
 * Public-field holder for a collection entry; COLLECTION_ID is a string constant.
 */
package com.elnorio.mrbz.entity;

public class Classification {
    public static final String COLLECTION_ID = "collection_id";

    public String collectionId;
    public String top;
    public String title;
    public String englishTitle;
    public String coverUrl;
}
