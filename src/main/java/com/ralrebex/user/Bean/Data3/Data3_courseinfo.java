/*
 * One course entry; like Data2_classInfo, with course fields and an added int examtype.
 */
package com.ralrebex.user.Bean.Data3;

public class Data3_courseinfo {
    public int courseid;
    public String coursename;
    public int examtype;
    public String obligatorytime;
    public String courseimg;
    public String hasfinishTime;
    public int percent;

}
