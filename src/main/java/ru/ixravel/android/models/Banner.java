/*
 * Holds a banner record whose fields are read-only except section, and turns its link into
 * FilterParameters.
 */
package ru.ixravel.android.models;

import android.net.Uri;

import ru.ixravel.android.screens.filter.FilterParameters;

public class Banner {

    private int id;
    private String navId;
    private String name;
    private String image;
    private String section;
    private boolean isBanner;
    private String linkHref;

    public int getId() {
        return id;
    }

    public String getNavId() {
        return navId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSection() {
        return section;
    }

    /**
     * This is the only setter, so section is the one field that can change after the object is
     * built.
     */
    public void setSection(String section) {
        this.section = section;
    }

    public String getLinkHref() {
        return linkHref;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public FilterParameters createFilterParameters() {
        // Parses linkHref as a Uri and passes null as the first argument, so the parsed link is
        // the only input supplied here.
        return new FilterParameters(null, Uri.parse(linkHref));
    }
}
