/*
 * Holds one app setup: config key, project key, visitor flag as a string, channel, and version
 * code and name.
 */
package com.calsario.data

import androidx.annotation.Keep
import com.calsario.annotation.NotProguard

@Keep
@NotProguard
data class Configure(
        var appKey: String,         //当前配置key
        var projectName: String,         //项目 key
        var isVisitor: String,         //是否游客
        var channel: String,         //渠道
        var versionCode: Int,         //versionCode
        var versionName: String       //versionName
)
