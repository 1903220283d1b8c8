/*
 * Checked exception with a no-argument constructor and a message constructor.
 */
package com.valvalin.ibar.widget;

public class ContactItemException extends Exception {
    public ContactItemException() {
        super();
    }
    public ContactItemException(String msg) {
        super(msg);
    }
}
