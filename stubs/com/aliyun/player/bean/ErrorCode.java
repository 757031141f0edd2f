// Stand-in for the Aliyun player's ErrorCode (plain stand-in).
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN
}
