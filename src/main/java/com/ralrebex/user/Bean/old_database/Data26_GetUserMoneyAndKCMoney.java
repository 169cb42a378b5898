/*
 * Two float amounts and kcname; a float keeps only about seven significant digits.
 */
package com.ralrebex.user.Bean.old_database;

import com.ralrebex.user.Bean.BaseInfo;

public class Data26_GetUserMoneyAndKCMoney extends BaseInfo {
    public float money;
    public float kcmoney;
    public String kcname;
}
