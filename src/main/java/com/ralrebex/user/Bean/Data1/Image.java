/*
 * A single image entry with one image string, as listed in data2.
 */
package com.ralrebex.user.Bean.Data1;

public class Image {

    public String image;
}
