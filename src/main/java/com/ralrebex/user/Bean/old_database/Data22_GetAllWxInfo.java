/*
 * Holds a data13 list of XyWs13_data entries, each with five Wx_ strings.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data22_GetAllWxInfo extends BaseInfo {

    public List<XyWs13_data> data13;


    /**
     * An inner class, so each instance carries a reference to an enclosing Data22_GetAllWxInfo.
     */
    public class XyWs13_data {

        public String Wx_lookcount;
        public String Wx_name;
        public String Wx_id;
        public String Wx_pic;
        public String Wx_address;
    }
}
