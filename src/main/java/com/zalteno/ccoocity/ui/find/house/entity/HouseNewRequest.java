/*
 * Collects one response that can carry three lists of HouseNewEntity records, a
 * LifeBuildListEntity from another package, and two ints, DataToType and DataToPage. Each field is
 * stored and returned as is, so lists missing from the source stay null and the two ints stay 0.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import com.zalteno.ccoocity.ui.life.newlife.item.house.entity.LifeBuildListEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseNewRequest implements Serializable {

    private ArrayList<HouseNewEntity> HomeChuZuData;
    private ArrayList<HouseNewEntity> HomeChuShouData;
    /**
     * VideoData holds the same HouseNewEntity type as the two lists above, so an item does not
     * record which of the three lists held it unless its DataType is set.
     */
    private ArrayList<HouseNewEntity> VideoData;
    private LifeBuildListEntity newHouseList;
    private int DataToType;
    private int DataToPage;

    public LifeBuildListEntity getNewHouseList() {
        return newHouseList;
    }

    public void setNewHouseList(LifeBuildListEntity newHouseList) {
        this.newHouseList = newHouseList;
    }

    public ArrayList<HouseNewEntity> getHomeChuShouData() {
        return HomeChuShouData;
    }

    public void setHomeChuShouData(ArrayList<HouseNewEntity> homeChuShouData) {
        HomeChuShouData = homeChuShouData;
    }

    public ArrayList<HouseNewEntity> getHomeChuZuData() {
        return HomeChuZuData;
    }

    public void setHomeChuZuData(ArrayList<HouseNewEntity> homeChuZuData) {
        HomeChuZuData = homeChuZuData;
    }

    public ArrayList<HouseNewEntity> getVideoData() {
        return VideoData;
    }

    public void setVideoData(ArrayList<HouseNewEntity> videoData) {
        VideoData = videoData;
    }

    public int getDataToType() {
        return DataToType;
    }

    public void setDataToType(int dataToType) {
        DataToType = dataToType;
    }

    public int getDataToPage() {
        return DataToPage;
    }

    public void setDataToPage(int dataToPage) {
        DataToPage = dataToPage;
    }
}
