/*
 * Supplies a sort-key string and a display string for each contact item.
 */
package com.valvalin.ibar.widget;

public interface ContactItemInterface {
    public String getItemForIndex();
    public String getDisplayInfo();
}
