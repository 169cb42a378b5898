/*
 * One group of courses under a typename, held in the data1 list.
 */
package com.ralrebex.user.Bean.Data1;

import java.util.List;

//data的返回来的数据模型
public class Data1_resource {

    public String typename;
    public List<Courseinfo> data1;
}
