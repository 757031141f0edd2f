/*
 * Empty public class with no members, state or behavior.
 */
package com.zalteno.ccoocity.ui.commutil.ad.ks.serverutil;

public class UserDataObtainController {
}
