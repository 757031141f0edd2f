/*
 * A DataModel subclass with no fields or methods of its own.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class MakaUserModel extends DataModel {

}
