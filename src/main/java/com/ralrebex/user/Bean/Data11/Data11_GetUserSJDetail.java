/*
 * Holds sjid, tm_index, total_tms and ks_name beside a data11 list of Data11_TmDetail entries.
 */
package com.ralrebex.user.Bean.Data11;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data11_GetUserSJDetail extends BaseInfo {
    public int sjid;
    public int tm_index;
    public int total_tms;
    public String ks_name;
    public List<Data11_TmDetail> data11;

}
