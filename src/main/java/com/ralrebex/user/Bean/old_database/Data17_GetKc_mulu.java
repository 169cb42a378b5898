/*
 * Holds a data12 list of XyWs12_data period entries, each with two URL strings and a string
 * periodid.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data17_GetKc_mulu extends BaseInfo {
    public List<XyWs12_data> data12;


    public class XyWs12_data {
        public String periodname;
        public String timecount;
        public String aliyun_url;
        public String local_url;
        public String periodid;
    }

}
