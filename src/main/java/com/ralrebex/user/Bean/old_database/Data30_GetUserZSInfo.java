/*
 * Holds a single image as one Base64 text string in Base64Image.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data30_GetUserZSInfo extends BaseInfo {
    public String Base64Image;
}
