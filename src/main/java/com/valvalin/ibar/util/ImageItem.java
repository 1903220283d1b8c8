package com.valvalin.ibar.util;

/**
 * One picture of an album (ImageBucket.imageList).
 */
public class ImageItem {
}
