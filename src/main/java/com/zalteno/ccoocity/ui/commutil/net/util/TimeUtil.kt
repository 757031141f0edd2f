/*
 * Formats epoch-millisecond timestamps as text in the default time zone.
 */
package com.zalteno.ccoocity.ui.commutil.net.util

import java.text.SimpleDateFormat

/**
 * 时间戳格式化为规定格式的date
 */
object TimeUtil {

    //24小时表示
    fun dateFormat(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
    }

    /**
     * Date only: 0 gives "1970-01-01" when the zone is UTC.
     */
    fun dateFormat2(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(time)
    }

}
