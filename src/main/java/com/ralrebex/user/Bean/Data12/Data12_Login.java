/*
 * Login result carrying username, a numeric userid and realname on top of BaseInfo.
 */
package com.ralrebex.user.Bean.Data12;

import com.ralrebex.user.Bean.BaseInfo;

public class Data12_Login extends BaseInfo {
    public String username;
    public int userid;
    public String realname;
}
