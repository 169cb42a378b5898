/*
 * Holds a data9 list of XyWs9_Class entries, each with a string classid and classname.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data20_GetAllKinds_list extends BaseInfo {
    public List<XyWs9_Class> data9;

    public class XyWs9_Class {
        public String classid;
        public String classname;
    }
}
