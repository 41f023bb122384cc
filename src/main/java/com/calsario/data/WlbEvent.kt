/*
 * Describes one tracked event. Only actionID is required; every other text field defaults to null,
 * so callers fill in just what applies to the event's kind.
 */
package com.calsario.data

import androidx.annotation.Keep
import com.calsario.annotation.NotProguard

@Keep
@NotProguard
data class WlbEvent(
        var actionID: String,         //事件 码
        var type: String? = null,       //【页面，页面内事件，曝光】：请填写相应项目整理的文件，无填写务必为空
        var pageName: String? = null,       //wlb 页面码
        var position: String? = null,       //页面内位置  【页面与曝光不填】
        var adSource: String? = null,       //广告源【 非广告填空】
        var taskId: String? = null,       //	广告id【 非广告填空】
        var left: String? = null, //  横坐标（横向像素）【页面与曝光不填】
        var top: String? = null, // 纵坐标（纵向像素）
        var picId: String? = null,       //	页面图片id【页面与曝光不填】
        var status: String? = null,
        var requestType: String? = null,       //	请求形式
        var presentLink: String? = null,       //当前引用链路
        var lastLink: String? = null,       //上一引用链路
        var htmlVersion: String? = null,       //h5 页面版本(非h5 不填)
        var column1: String? = null,
        var column2: String? = null,
        var column3: String? = null,
        var column4: String? = null,
        var column5: String? = null,
        var extend: Map<String, String>? = null,
        var sendNow: Boolean = false

)
