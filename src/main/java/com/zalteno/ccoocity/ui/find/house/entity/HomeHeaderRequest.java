/*
 * Groups the header sections into one object: banner, search text, two menus, news, new builds and
 * agencies. Each field is only stored and returned as is, so a section missing from the source
 * data stays null, and callers must check it before reaching into the nested lists.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

public class HomeHeaderRequest implements Serializable {
    private HomeBannerRequest banner;
    private String search;
    /**
     * navlist holds a HouseMenuRequest, while navMenu below holds a HouseMenuNavRequest. Both
     * wrappers also name their inner list navlist, so the two are easy to confuse.
     */
    private HouseMenuRequest navlist;
    private HomeNewsRequest fangwuNews;
    private HouseNewBuildRequest xinLouPanList;
    private HouseAgencyAndPartnerRequest agentList;
    //中/高端菜单
    private HouseMenuNavRequest navMenu;

    public HomeBannerRequest getBanner() {
        return banner;
    }

    public void setBanner(HomeBannerRequest banner) {
        this.banner = banner;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public HouseMenuRequest getNavlist() {
        return navlist;
    }

    public void setNavlist(HouseMenuRequest navlist) {
        this.navlist = navlist;
    }

    public HomeNewsRequest getFangwuNews() {
        return fangwuNews;
    }

    public void setFangwuNews(HomeNewsRequest fangwuNews) {
        this.fangwuNews = fangwuNews;
    }

    public HouseNewBuildRequest getXinLouPanList() {
        return xinLouPanList;
    }

    public void setXinLouPanList(HouseNewBuildRequest xinLouPanList) {
        this.xinLouPanList = xinLouPanList;
    }

    public HouseAgencyAndPartnerRequest getAgentList() {
        return agentList;
    }

    public void setAgentList(HouseAgencyAndPartnerRequest agentList) {
        this.agentList = agentList;
    }

    public HouseMenuNavRequest getNavMenu() {
        return navMenu;
    }

    public void setNavMenu(HouseMenuNavRequest navMenu) {
        this.navMenu = navMenu;
    }

    @Override
    public String toString() {
        // Leaves out search and navMenu. The wrapper types it prints do not override toString, so
        // each non-null section shows as its class name and hash.
        return "HomeHeaderRequest{" +
                "banner=" + banner +
                ", navlist=" + navlist +
                ", fangwuNews=" + fangwuNews +
                ", xinLouPanList=" + xinLouPanList +
                ", agentList=" + agentList +
                '}';
    }
}
