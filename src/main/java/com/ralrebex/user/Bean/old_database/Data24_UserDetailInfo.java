/*
 * User record with an int userid and twelve String fields; logintimes and money are text, so any
 * numeric use needs parsing.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data24_UserDetailInfo extends BaseInfo {
    public int userid;
    public String mobile;
    public String realname;
    public String regdate;
    public String lastlogintime;
    public String sex;
    public String idcard;
    public String company_name;
    public String company_address;
    public String duty;
    public String logintimes;
    public String pxb_name;
    public String money;
}
