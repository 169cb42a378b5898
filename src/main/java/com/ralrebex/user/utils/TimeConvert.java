/*
 * Splits a minute count into hours and minutes, and holds a shared loading message.
 */
package com.ralrebex.user.utils;

public class TimeConvert {
    //将一个表示分钟的int，转换成一个数组size=2，分别存储小时，分钟
    public static int[] MinuteToHMS(int m){
        // For example, 135 gives {2, 15}.
        return new int[]{m/60, m%60};
    }
    public static String loading="正在加载中，请稍等...";
}
