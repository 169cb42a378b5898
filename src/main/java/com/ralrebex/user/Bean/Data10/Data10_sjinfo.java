/*
 * One list element holding two strings and an int sjid, without logic.
 */
package com.ralrebex.user.Bean.Data10;

public class Data10_sjinfo {
    public String tittle;
    public String addtime;
    public int sjid;
}
