/*
 * Holds a search reply as a list of hits, each with title, author and last-time text kept as plain
 * strings. The list is null until setServerInfo is called, and the getter returns the stored list
 * itself, so changing it changes this result.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Threads found by a forum search.
 */
public class SearchResult implements Serializable {

    private List<ServerInfoBean> ServerInfo;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Must stay Serializable. Serializing a SearchResult writes every element of its list, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class ServerInfoBean implements Serializable {
        private String Title;
        private String Author;
        private String LastTime;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            this.Author = author;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            this.LastTime = lastTime;
        }

    }

}
