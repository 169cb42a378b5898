/*
 * Flat record of six String fields, with price and periodnum kept as text rather than numbers.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data16_GetKc_xiangqing extends BaseInfo {


    public String coursename;
    public String pic;
    public String periodnum;
    public String price;
    public String brief;
    public String teacher;
}
