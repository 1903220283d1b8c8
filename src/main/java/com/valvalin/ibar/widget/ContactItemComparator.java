package com.valvalin.ibar.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        // If either key is null, lhs is reported smaller, whichever side holds the null.
        if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) {
            return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
        } else {
            return -1;
        }
    }
}
