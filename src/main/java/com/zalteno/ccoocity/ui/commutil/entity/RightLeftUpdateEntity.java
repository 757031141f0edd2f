/*
 * Holds one package-private short, postion, which each new instance sets to zero.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class RightLeftUpdateEntity {
    short postion;

    {postion =0;}

}
