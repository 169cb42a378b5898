/*
 * Response holder pairing one sjid with a list of Data10_sjinfo entries.
 */
package com.ralrebex.user.Bean.Data10;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data10_Sjinfos extends BaseInfo {
    public int sjid;
    public List<Data10_sjinfo> data10;

}
