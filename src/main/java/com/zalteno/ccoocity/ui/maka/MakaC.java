/*
 * Static slots where the list's row click stores the chosen entry, one for the Commit type and one
 * for all others.
 */
package com.zalteno.ccoocity.ui.maka;

public class MakaC {
    /**
     * 类型为 Commit 时当前选择的马甲
     */
    public static MakaUserEntity mCurrentMaka;

    /**
     * 其他类型时当前选择的马甲
     */
    public static MakaUserEntity mCurrentPublishMaka;
}
