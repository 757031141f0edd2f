/*
 * Holds one nearby site as plain settable values; unset strings stay null and id stays 0.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

/**
 * A site near the user's location.
 */
public class LocationInfo implements Serializable {

    /**
     * An int; 0 both when unset and if a site really has id 0.
     */
    private int id;
    private String name;
    private String cityName;
    /**
     * Stored as given, with no checks on its form.
     */
    private String wapSqUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWapSqUrl() {
        return wapSqUrl;
    }

    public void setWapSqUrl(String wapSqUrl) {
        this.wapSqUrl = wapSqUrl;
    }

}
