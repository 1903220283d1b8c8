/*
 * Declares an empty class with no fields or methods.
 */
package com.valvalin.ibar.view;

public class SwitchButton {
}
