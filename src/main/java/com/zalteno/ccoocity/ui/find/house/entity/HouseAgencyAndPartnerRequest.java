/*
 * Carries two separate lists: zjList of HouseAgencyEntity and agentList of
 * HouseAgencyPartnerEntity. HomeHeaderRequest stores this whole wrapper in its own agentList
 * field, so the partner list is reached as getAgentList().getAgentList().
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseAgencyAndPartnerRequest implements Serializable {
    private ArrayList<HouseAgencyEntity> zjList;
    private ArrayList<HouseAgencyPartnerEntity> agentList;

    public ArrayList<HouseAgencyEntity> getZjList() {
        return zjList;
    }

    public void setZjList(ArrayList<HouseAgencyEntity> zjList) {
        this.zjList = zjList;
    }

    public ArrayList<HouseAgencyPartnerEntity> getAgentList() {
        return agentList;
    }

    public void setAgentList(ArrayList<HouseAgencyPartnerEntity> agentList) {
        this.agentList = agentList;
    }
}
