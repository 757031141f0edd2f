/*
 * Wraps a list of ShareConInfo entries in the public ServerInfo field.
 */
package com.zalteno.ccoocity.ui.common.conshare;

import java.util.List;

public class ShareConInfoRequest {

    public List<ShareConInfo> ServerInfo;
}
