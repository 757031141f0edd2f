/*
 * Callback the search result adapters use for item clicks and reload requests.
 */
package com.zalteno.ccoocity.ui.bbsnew.search;

public interface SearchClickItemListener <T>{
    void clickItem(T t, int pisition);
    void clickReload();
}
