/*
 * An empty base that makes each subclass Serializable by inheritance.
 */
package com.zalteno.ccoocity.ui.life.newlife.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
