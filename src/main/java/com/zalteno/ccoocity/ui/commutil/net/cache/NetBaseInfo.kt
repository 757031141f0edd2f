package com.zalteno.ccoocity.ui.commutil.net.cache

import java.io.Serializable

/**
 * 公共返回
 */
open class NetBaseInfo(var MessageList: MessageInfo? = null) : Serializable
