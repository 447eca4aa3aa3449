/*
 * Holds one dashboard entry. Its name and image are int resource ids fixed at construction, and
 * its colour and subtitle are optional and can be set later.
 */
package com.meldato.apps.koretsales;

public class DashboardItem {
    private final int name;
    private final int imageResource;
    /**
     * Stays 0 unless the three-int constructor or setColour supplies it.
     */
    private int colour;
    private boolean isFavorite = false;
    /**
     * Null unless the String constructor or setSubtitle supplies it.
     */
    private String subtitle;

    public DashboardItem(int name, int imageResource) {
        this.name = name;
        this.imageResource = imageResource;
    }

    public DashboardItem(int name, int imageResource, int colour) {
        this.name = name;
        this.imageResource = imageResource;
        this.colour = colour;
    }

    public DashboardItem(int name, int imageResource, String subtitle) {
        this.name = name;
        this.imageResource = imageResource;
        this.subtitle = subtitle;
    }

    public int getName() {
        return name;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return "";
    }
}
