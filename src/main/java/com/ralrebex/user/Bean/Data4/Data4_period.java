/*
 * One period entry; doneTest is a Boolean wrapper and may be null.
 */
package com.ralrebex.user.Bean.Data4;

public class Data4_period {
    public int periodid;
    public String periodname;
    public String orderid;
    public String timecount;
    public int percent_video;
    public Boolean doneTest;
}
