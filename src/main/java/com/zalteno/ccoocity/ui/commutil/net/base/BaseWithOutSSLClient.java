package com.zalteno.ccoocity.ui.commutil.net.base;

/**
 * A BaseClient for plain GET requests to outside addresses. Its client keeps the platform's
 * certificate and host checks.
 */
public abstract class BaseWithOutSSLClient extends BaseClient {
}
