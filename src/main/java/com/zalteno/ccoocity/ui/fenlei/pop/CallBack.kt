/*
 * Single-method listener that receives the StrBean the user picked.
 */
package com.zalteno.ccoocity.ui.fenlei.pop

import com.zalteno.ccoocity.ui.fenlei.entity.FenleiScreenResultEntity.StrBean

interface CallBack {
    fun click(bean: StrBean)
}
