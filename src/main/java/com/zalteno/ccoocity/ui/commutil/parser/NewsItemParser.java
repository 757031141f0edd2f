/*
 * Parses the ServerInfo array of a reply into NewsItem objects, one per element. ID, Title, Tbody,
 * Role, CreateTime, Reply, ImagesNum and Images are all read with get* calls, so any missing key
 * aborts the whole parse with JSONException. Tbody and Images are copied only when non-empty.
 */
package com.zalteno.ccoocity.ui.commutil.parser;

import com.zalteno.ccoocity.ui.commutil.unity.NewsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析
 * 
 */
 public class NewsItemParser extends MyParser {

	  @Override
	    public ArrayList<NewsItem> parser(String json) throws JSONException {
		    if (json == null) return null;
		    ArrayList<NewsItem> newsItemList = new ArrayList<NewsItem>();
		    
		    JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			// get throws JSONException when ServerInfo is absent, before the array is read.
			Object info = object.get("ServerInfo");
			if(info.toString() == "null"){
				return null;
			}
		    JSONArray infos = object.getJSONArray("ServerInfo");
		   
		    
		  
		    for (int i = 0; i < infos.length(); i++) {
		    	NewsItem newsItem = new NewsItem();
		        JSONObject curinfos = (JSONObject) infos.get(i);

		        newsItem.setId(curinfos.getInt("ID"));
		        newsItem.setTitle(curinfos.getString("Title"));
		        String info_content=curinfos.getString("Tbody");
		        // An empty Tbody leaves the item's content at NewsItem's default.
		        if (info_content.length()!=0){
		        	newsItem.setContent(info_content);
		        }
		        newsItem.setUserName(curinfos.getString("Role"));
		        
		        newsItem.setTime(curinfos.getString("CreateTime"));
		        // Reply must be a number or numeric string, otherwise JSONException.
		        newsItem.setNumComment(curinfos.getInt("Reply"));
		        
		        newsItem.setImagesNum(curinfos.getString("ImagesNum"));
		        
		        String image=curinfos.getString("Images");
		        // As with Tbody, an empty Images string leaves the images unset.
		        if (image.length()!=0){
		        	newsItem.setImages(image);
		        }
		      
		      
				newsItemList.add(newsItem);
			}
			return newsItemList;

		}
	}
