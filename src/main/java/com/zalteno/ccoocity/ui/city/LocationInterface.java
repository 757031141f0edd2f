package com.zalteno.ccoocity.ui.city;

/**
 * Receives whether GPS or network location is on after changes.
 */
public interface LocationInterface {

    /**
     * 定位开关状态
     * @param flag true 打开，false 关闭
     */
    void locationSwitchState(boolean flag);
}
