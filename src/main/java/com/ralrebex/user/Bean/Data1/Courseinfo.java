/*
 * Course item as parsed: a numeric id, with name, lookcount and img as strings.
 */
package com.ralrebex.user.Bean.Data1;

public class Courseinfo {

    public int id;
    public String name;
    public String lookcount;
    public String img;
}
