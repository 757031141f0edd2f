/*
 * Another DataModel subtype with no fields of its own beyond DataModel.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class BoyModel extends DataModel {
    public BoyModel() {
    }
}
