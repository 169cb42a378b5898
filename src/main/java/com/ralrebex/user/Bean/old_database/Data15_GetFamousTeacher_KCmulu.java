/*
 * Holds a data17 list of XyWs17_data entries, where ids, counts and money are all strings.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data15_GetFamousTeacher_KCmulu extends BaseInfo {
    public List<XyWs17_data> data17;


    /**
     * Not static, so each instance is bound to an enclosing Data15_GetFamousTeacher_KCmulu.
     */
    public class XyWs17_data {

        public String courseid;
        public String coursenum;
        public String name;
        public String lookcount;
        public String money;
        public String photourl;
    }
}
