/*
 * Stores one key and its data string through DataModel's constructor.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class BbsModel extends DataModel {
    public BbsModel() {
    }

    public BbsModel(String key, String data) {
        super(key, data);
    }
}
