/*
 * Wraps a list of Data28_enterprise entries on top of BaseInfo.
 */
package com.ralrebex.user.Bean.Data28;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data28_getEnterpriseInfo extends BaseInfo {
    public List<Data28_enterprise> enterprises;
}
