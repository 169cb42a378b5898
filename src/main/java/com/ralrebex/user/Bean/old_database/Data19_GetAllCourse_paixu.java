/*
 * Holds a data8 list of XyWs8_Course entries; Data21_GetAllCourse_paixu declares the same field
 * set in a separate class.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data19_GetAllCourse_paixu extends BaseInfo {
    public List<XyWs8_Course> data8;

    public class XyWs8_Course {
        public String courseid;
        public String coursename;
        public String coursepic;
        public String teachername;
        public String lookcount;

    }
}
