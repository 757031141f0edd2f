/*
 * Carries one boolean flag, ipOpen, which is false until setIpOpen changes it.
 */
package com.zalteno.ccoocity.ui.main.info;

public class MainOpenInfo {
    private boolean ipOpen=false;

    public boolean isIpOpen() {
        return ipOpen;
    }

    public void setIpOpen(boolean ipOpen) {
        this.ipOpen = ipOpen;
    }
}
