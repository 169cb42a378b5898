/*
 * Common response envelope holding a return code and message, which response types extend.
 */
package com.ralrebex.user.Bean;

//服务器返回给我的数据结构
public class BaseInfo {
    public int retCode;
    public String msg;
}
