/*
 * Empty base type that lets an entity be saved through LitePal and also serialized with standard
 * Java serialization.
 */
package com.zalteno.ccoocity.ui.commutil.net.cache;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class BaseEntity extends LitePalSupport implements Serializable {
}
