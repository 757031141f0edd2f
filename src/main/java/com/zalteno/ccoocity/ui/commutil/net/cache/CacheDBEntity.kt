package com.zalteno.ccoocity.ui.commutil.net.cache

import java.util.Date

/**
 * 数据缓存表
 */
class CacheDBEntity(
        var SiteID: String = "",
        var cacheStrKey: String = "",
        var cacheContent: String = "",
        var cacheTime: Date = Date()) : BaseEntity()
