/*
 * Retrofit service that fetches the upgrade configuration file named by the path segment and
 * returns it as a string.
 */
package com.cm.webos.meet.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiIntface {
    // 读取升级配置文件：GET <baseUrl><name>
    @GET("{name}")
    Call<String> loadUpgradeConfigFile(@Path("name") String name);
}
