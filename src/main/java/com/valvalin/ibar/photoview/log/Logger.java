/*
 * Logging interface with ten methods: five names, each in a tag-and-message form and in a form
 * that also takes a Throwable, and every one returns an int.
 */
package com.valvalin.ibar.photoview.log;

/**
 * A log interface.
 */
public interface Logger {
  public int i(String tag, String msg);
  public int d(String tag, String msg);
  public int v(String tag, String msg);
  public int w(String tag, String msg);
  public int e(String tag, String msg);
  public int i(String tag, String msg, Throwable tr);
  public int d(String tag, String msg, Throwable tr);
  public int v(String tag, String msg, Throwable tr);
  public int w(String tag, String msg, Throwable tr);
  public int e(String tag, String msg, Throwable tr);
}
