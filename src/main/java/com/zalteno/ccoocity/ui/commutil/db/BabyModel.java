/*
 * Declares a subtype of DataModel that adds no fields or methods, so all its state and behaviour
 * come from DataModel.
 */
package com.zalteno.ccoocity.ui.commutil.db;

public class BabyModel extends DataModel {
}
