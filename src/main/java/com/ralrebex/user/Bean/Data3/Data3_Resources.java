/*
 * Same shape as Data2_Resources, but its data3 list holds Data3_courseinfo entries.
 */
package com.ralrebex.user.Bean.Data3;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data3_Resources extends BaseInfo {
    public int TotalCount;
    public int hasFinishedCount;
    public int noFinishCount;
    public List<Data3_courseinfo> data3;

}
