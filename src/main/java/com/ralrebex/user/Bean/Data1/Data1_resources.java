/*
 * Response carrying course groups in data and images in data2, along with retCode and msg.
 */
package com.ralrebex.user.Bean.Data1;

import com.ralrebex.user.Bean.BaseInfo;

import java.util.List;

public class Data1_resources extends BaseInfo {
    public List<Data1_resource> data;
    public List<Image> data2;

}
