/*
 * Holds one prop-usage log entry made of the user role name, the time of use and the prop name,
 * all Strings with pass-through accessors.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * 使用的道具
 */

public class BbsPropLogInfo extends BbsBaseInfo {

    // 用户角色名称
    private String Role;
    //使用时间
    private String Addtime;
    //道具名称
    private String PropName;

    /**
     * Prints the three fields in declaration order, each in single quotes, so an unset entry shows
     * Role='null'.
     */
    @Override
    public String toString() {
        return "BbsPropLogInfo{" +
                "Role='" + Role + '\'' +
                ", Addtime='" + Addtime + '\'' +
                ", PropName='" + PropName + '\'' +
                '}';
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    /**
     * Addtime is kept as raw text; nothing here parses the date or checks its format.
     */
    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getPropName() {
        return PropName;
    }

    public void setPropName(String propName) {
        PropName = propName;
    }
}
