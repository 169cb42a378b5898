/*
 * Update info: an int version, three strings, and a Boolean isfource flag that may be null.
 */
package com.ralrebex.user.Bean.Data25;

import com.ralrebex.user.Bean.BaseInfo;

public class Data25_getAppUpdateInfo extends BaseInfo {
    public int version;
    public String datetime;
    public String download_url;
    public String update_describe;
    public Boolean isfource;
}
