package com.zalteno.ccoocity.ui.commutil.net.cache

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 公共返回
 */
open class NetBaseInfo(@SerializedName("MessageList") var messageList: MessageInfo? = null) : Serializable
