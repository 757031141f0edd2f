// Stand-in for the Aliyun player's InfoCode (plain stand-in: the codes the code compares with).
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart, BufferedPosition, CurrentPosition
}
