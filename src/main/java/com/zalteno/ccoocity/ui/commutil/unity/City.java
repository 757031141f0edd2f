/*
 * Holds one city site as a serializable value and converts it to and from the CityModel database
 * record. db2City and city2Db map the record fields onto the bean. The constructors fill only the
 * id, names, pinyin, URL or time subsets that callers pass, and leave the other fields at their
 * defaults.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import com.zalteno.ccoocity.ui.commutil.db.CityModel;

import java.io.Serializable;

public class City implements Serializable
{
	/**
	 * Kept at 1L and also returned by getSerialversionuid, so serialized City objects stay
	 * compatible only while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/** 区部名 */
	private String areaName;
	public String getAreaName()
	{
		return areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}
	/** 站点名 */
	private String wapSiteName;
	public String getWapSiteName()
	{
		return wapSiteName;
	}

	public void setWapSiteName(String wapSiteName)
	{
		this.wapSiteName = wapSiteName;
	}
	/** 是否手机认证 */
	private String isAuthe="0";
	/** 城市发帖地址 */
	private String wapSqUrl;
	/** 论坛旧地址 */
	private String wapSqOldUrl;
	/** 是否手机注册 */
	private int isPhoneReg;
	/** 首字母 */
	private String initial;
	
	/** 城市Id */
	private int id;
	private String time;
	private String name;
	private String name_pinyin;
	private String cityName;
	/** 城市链接 */
	private String cityUrl;

	public City()
	{
	}

	public City(int id, String cityName, String name_pinyin)
	{
		this.id = id;
		this.cityName = cityName;
		this.name_pinyin = name_pinyin;
	}

	/**
	 * 
	 * @param id 城市Id
	 * @param name 区部名
	 * @param name_pinyin 拼音
	 * @param cityName 城市名
	 * @param cityUrl  城市链接
	 */
	public City(int id, String name,String name_pinyin,String cityName, String cityUrl)
	{
		this.id = id;
		this.name = name;
		this.name_pinyin = name_pinyin;
		this.cityName = cityName;
		this.cityUrl = cityUrl;
	}

	/**
	 * Fills only name, pinyin and time; id stays 0, and cityName and cityUrl stay null.
	 */
	public City(String name,String name_pinyin, String time)
	{
		this.time = time;
		this.name = name;
		this.name_pinyin = name_pinyin;
	}

	/**
	 * Builds a City from a database record. The area name goes into both name and areaName, and
	 * the site name into both cityName and wapSiteName. Integer.parseInt throws
	 * NumberFormatException when the site id is not a decimal integer. The int auth flag becomes
	 * text, e.g. 1 becomes "1".
	 */
	public static City db2City(CityModel db)
	{
		City c=new City();
		c.setId(Integer.parseInt(db.getSiteID()));
		c.setName(db.getAreaName());				//区部 如北京
		c.setName_pinyin(db.getSpell());
		c.setCityName(db.getWapSiteName());		//获取站点名
		c.setCityUrl(db.getWapSiteUrl());
		c.setInitial(db.getInitial());			//拼音首字母
		c.setIsPhoneReg(db.getIsPhoneReg());
		c.setWapSqUrl(db.getWapSqUrl());
		c.setWapSqOldUrl(db.getWapSqOldUrl());
		c.setIsAuthe(db.getIsAuthe()+"");
		c.setAreaName(db.getAreaName());
		c.setWapSiteName(db.getWapSiteName());
		return c;
	}
	/**
	 * Maps the bean back to a record, reading name and cityName rather than areaName and
	 * wapSiteName, so changes made only to those two fields do not reach the record. isAuthe is
	 * parsed back to an int, e.g. "1" to 1, and a non-numeric value throws NumberFormatException.
	 */
	public static CityModel city2Db(City c)
	{
		CityModel db=new CityModel();
		db.setSiteID((c.getId()+""));
		db.setAreaName(c.getName());				//区部 如北京
		db.setSpell(c.getName_pinyin());
		db.setWapSiteName(c.getCityName());		//获取站点名
		db.setWapSiteUrl(c.getCityUrl());
		db.setInitial(c.getInitial());			//拼音首字母
		db.setIsPhoneReg(c.getIsPhoneReg());
		db.setWapSqUrl(c.getWapSqUrl());
		db.setWapSqOldUrl(c.getWapSqOldUrl());
		db.setIsAuthe(Integer.parseInt(c.getIsAuthe()));
		db.setWapSiteName(c.getCityName());
		return db;
	}
	public String getIsAuthe()
	{
		return isAuthe;
	}
	public void setIsAuthe(String isAuthe)
	{
		this.isAuthe = isAuthe;
	}
	public String getWapSqUrl()
	{
		return wapSqUrl;
	}
	public void setWapSqUrl(String wapSqUrl)
	{
		this.wapSqUrl = wapSqUrl;
	}
	public String getWapSqOldUrl()
	{
		return wapSqOldUrl;
	}
	public void setWapSqOldUrl(String wapSqOldUrl)
	{
		this.wapSqOldUrl = wapSqOldUrl;
	}
	public int getIsPhoneReg()
	{
		return isPhoneReg;
	}
	public void setIsPhoneReg(int isPhoneReg)
	{
		this.isPhoneReg = isPhoneReg;
	}
	public String getInitial()
	{
		return initial;
	}
	public void setInitial(String initial)
	{
		this.initial = initial;
	}
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName_pinyin()
	{
		return name_pinyin;
	}

	public void setName_pinyin(String name_pinyin)
	{
		this.name_pinyin = name_pinyin;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getCityUrl()
	{
		return cityUrl;
	}

	public void setCityUrl(String cityUrl)
	{
		this.cityUrl = cityUrl;
	}

	/**
	 * Lists only id, time, name, pinyin, city name and URL; the site, forum, initial and auth
	 * fields are left out.
	 */
	@Override
	public String toString()
	{
		return "City [id=" + id + ", time=" + time + ", name=" + name + ", name_pinyin=" + name_pinyin + ", cityName=" + cityName + ", cityUrl=" + cityUrl + "]";
	}

	public static long getSerialversionuid()
	{
		return 1L;
	}

}
