/*
 * Immutable pair of a name and an icon resource, both fixed in the constructor.
 */
package com.elnorio.mrbz.entity;

public class ToolBean {
    private final String name;
    private final int iconRes;

    public ToolBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
