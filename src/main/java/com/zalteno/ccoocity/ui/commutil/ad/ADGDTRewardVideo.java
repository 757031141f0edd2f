/*
 * Declares an empty class that holds no state or behaviour.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

public class ADGDTRewardVideo {

}
