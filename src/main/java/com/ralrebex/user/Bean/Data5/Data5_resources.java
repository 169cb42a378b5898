/*
 * A single period with Url, Boolean isAllow, and int timecount and recordtime, where Data4_period
 * keeps timecount as a String.
 */
package com.ralrebex.user.Bean.Data5;

import com.ralrebex.user.Bean.BaseInfo;

public class Data5_resources extends BaseInfo {
    public int periodid;
    public String periodname;
    public String orderid;
    public String Url;
    public Boolean isAllow;
    public int timecount;
    public int recordtime;

}
