/*
 * Popup menu item with an int resource id for its icon and a title string, both fixed by the
 * constructor.
 */
package com.syrania.exbook.bean;

/**
 * 弹出菜单的一项: 图标和标题
 */
public class MenuBean {

    private int iconRes;
    private String title;

    public MenuBean(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
