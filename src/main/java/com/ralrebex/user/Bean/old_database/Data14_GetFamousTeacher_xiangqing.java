/*
 * Flat record of thirteen String fields describing one teacher, with no list and no logic.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data14_GetFamousTeacher_xiangqing extends BaseInfo {


    public String tcname;
    public String sex;
    public String address;
    public String Thonor;
    public String Tscience;
    public String Tpaper;
    public String Tresearch;
    public String Tprobably;
    /**
     * tcid is a String here, not an int.
     */
    public String tcid;
    public String photo;
    public String grade;
    public String Twork;
    public String tintro;

}
