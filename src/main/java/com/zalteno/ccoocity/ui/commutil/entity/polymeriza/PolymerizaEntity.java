/*
 * Groups one PolymerizaConfigEntity with a list of PolymerizaCateEntity and a list of
 * PolymerizaColumnEntity, held only as references.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.util.List;

public class PolymerizaEntity {

    private PolymerizaConfigEntity PolyConfig;
    private List<PolymerizaCateEntity> PolyCateList;
    private List<PolymerizaColumnEntity> PolyColumnList;

    public PolymerizaConfigEntity getPolyConfig() {
        return PolyConfig;
    }

    public void setPolyConfig(PolymerizaConfigEntity polyConfig) {
        PolyConfig = polyConfig;
    }

    /**
     * The list getters return the stored list itself, so changes a caller makes to it show up in
     * this object; they return null until set.
     */
    public List<PolymerizaCateEntity> getPolyCateList() {
        return PolyCateList;
    }

    public void setPolyCateList(List<PolymerizaCateEntity> polyCateList) {
        PolyCateList = polyCateList;
    }

    public List<PolymerizaColumnEntity> getPolyColumnList() {
        return PolyColumnList;
    }

    public void setPolyColumnList(List<PolymerizaColumnEntity> polyColumnList) {
        PolyColumnList = polyColumnList;
    }
}
