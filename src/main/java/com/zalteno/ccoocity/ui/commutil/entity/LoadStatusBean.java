/*
 * Holds the paging state of one list, its id, page and two flags, all starting at 0 or false.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * Paging state of one list.
 */
public class LoadStatusBean implements Serializable {

    private int id;
    private int page;
    /**
     * loading and loadAll are independent flags. Nothing here stops both from being true or moves
     * page forward, so the caller keeps them consistent.
     */
    private boolean loading;
    private boolean loadAll;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

}
