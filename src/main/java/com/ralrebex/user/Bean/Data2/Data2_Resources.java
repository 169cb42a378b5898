/*
 * Three int counts set independently, next to a data2 list of Data2_classInfo entries.
 */
package com.ralrebex.user.Bean.Data2;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data2_Resources extends BaseInfo {
    public int TotalCount;
    public int hasFinishedCount;
    public int noFinishCount;
    public List<Data2_classInfo> data2;
}
