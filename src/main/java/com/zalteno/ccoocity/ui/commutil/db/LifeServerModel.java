/*
 * Cache table that relies on DataModel for all its columns and caching calls.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class LifeServerModel extends DataModel {
}
