/*
 * DataModel subclass that adds no fields or behaviour of its own.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class VideoADModel extends DataModel {
}
