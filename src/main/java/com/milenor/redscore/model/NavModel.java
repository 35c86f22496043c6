/*
 * One drawer entry; showDay also puts its title on the toolbar.
 */
package com.milenor.redscore.model;

public class NavModel {

    private String title;
    private int drawable;

    public NavModel(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }
}
