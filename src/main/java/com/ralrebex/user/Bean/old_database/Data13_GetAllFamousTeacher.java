/*
 * Holds a data15 list of XyWs15_data teacher entries whose fields are all strings.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data13_GetAllFamousTeacher extends BaseInfo {

    public List<XyWs15_data> data15;


    /**
     * A non-static inner class, so each instance needs an enclosing outer object.
     */
    public class XyWs15_data {

        public String teacherid;
        public String coursenum;
        public String teachername;
        public String grade;
        public String teacherphoto;
    }
}
