package com.zalteno.ccoocity.ui.commutil.net.cache

import java.io.Serializable

/**
 * The MessageList of a reply: code 1000 is success.
 */
class MessageInfo(var code: Int = 0, var message: String? = null) : Serializable
