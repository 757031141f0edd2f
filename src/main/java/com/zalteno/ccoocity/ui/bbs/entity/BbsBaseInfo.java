/*
 * Empty Serializable base class; each subclass is Serializable through it.
 */
package com.zalteno.ccoocity.ui.bbs.entity;

import java.io.Serializable;

public class BbsBaseInfo implements Serializable {
}
