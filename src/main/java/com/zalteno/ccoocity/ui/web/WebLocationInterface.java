/*
 * Callback interface with one location-success method that takes a refresh flag.
 */
package com.zalteno.ccoocity.ui.web;

public interface WebLocationInterface {
    void LocationSuccess(boolean isRefresh);
}
