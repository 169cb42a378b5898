/*
 * Update-check response: server version, update URL, app name, server flag, upgrade text and a
 * nullable Boolean isForce.
 */
package com.ralrebex.user.Bean;

// App升级

public class Data20_GetLatestAppVersion extends BaseInfo {

    public String serverVersion;
    public String updateurl;
    public String appname;
    public String serverFlag;
    public String upgradeinfo;
    public Boolean isForce;

}
