/*
 * Repeats the five Wx_ fields of XyWs13_data and adds Wx_intro and Wx_businesslisence, all as
 * strings.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data23_GetWxDetailInfo extends BaseInfo {
    public String Wx_name;
    public String Wx_pic;
    public String Wx_lookcount;
    public String Wx_id;
    public String Wx_address;
    public String Wx_intro;
    public String Wx_businesslisence;
}
