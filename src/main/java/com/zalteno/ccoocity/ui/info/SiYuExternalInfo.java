package com.zalteno.ccoocity.ui.info;

import java.io.Serializable;

/**
 * Serializable model kept in SIYUInfo's externalInfo field: the card shown for the external
 * content (job, shop, ...), its texts, icon and button.
 */
public class SiYuExternalInfo implements Serializable {
    private int showtype;
    private int vtype;
    private String title;
    private String icon;
    private String key1;
    private String company_name;
    private String salary_range;
    private String buttonName;

    public int getShowtype() {
        return showtype;
    }

    public int getVtype() {
        return vtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKey1() {
        return key1;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSalary_range() {
        return salary_range;
    }

    public String getButtonName() {
        return buttonName;
    }

}
