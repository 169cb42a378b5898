/*
 * Only adds a data4 list of Data4_period entries to BaseInfo.
 */
package com.ralrebex.user.Bean.Data4;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data4_Resources extends BaseInfo {
    public List<Data4_period> data4;
}
