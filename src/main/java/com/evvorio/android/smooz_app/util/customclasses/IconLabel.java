package com.evvorio.android.smooz_app.util.customclasses;

import android.graphics.drawable.Drawable;

/**
 * Holds the references passed in, without null checks; there are no setters.
 */
public class IconLabel
{

    private Drawable icon;

    private String label;

    /**
     * Initializes a new instance of IconLabel class.
     *
     * @param icon The icon.
     * @param label The label.
     */
    public IconLabel(Drawable icon, String label)
    {
        this.icon = icon;
        this.label = label;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public String getLabel()
    {
        return label;
    }

}
