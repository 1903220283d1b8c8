/*
 * Plain holder pairing an image id with a name, both public and mutable.
 */
package com.valvalin.ibar.tool;

public class PopItem {
    public Integer imgId;
    public String name;

    public PopItem(Integer imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }
}
