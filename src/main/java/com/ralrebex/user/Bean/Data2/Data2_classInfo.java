/*
 * One class entry: classid, name, image and time strings, and an int percent.
 */
package com.ralrebex.user.Bean.Data2;

public class Data2_classInfo {
    public int classid;
    public String classname;
    public String obligatorytime;
    public String classimg;
    public String hasfinishTime;
    public int percent;
}
