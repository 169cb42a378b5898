/*
 * One enterprise entry: name, Mobile and dial_phone strings plus an int enterpriseid.
 */
package com.ralrebex.user.Bean.Data28;

public class Data28_enterprise {
    public String enterprise_name;
    public String Mobile;
    public int enterpriseid;
    public String dial_phone;
}
