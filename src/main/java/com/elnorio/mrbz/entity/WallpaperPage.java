/*
 * One page of Wallpaper results in object, with the total count, the count per page, and the
 * current, previous, next and requested page numbers.
 */
package com.elnorio.mrbz.entity;

import java.util.List;

public class WallpaperPage {
    public List<Wallpaper> object;
    public int totalRecords;
    public int perPageRecordNum;
    public int totalPage;
    public int curPage;
    public int prePage;
    public int nextPage;
    public int requestPage;
}
