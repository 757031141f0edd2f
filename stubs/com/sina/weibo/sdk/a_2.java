// Stand-in for a_2 of the Weibo SDK (plain stand-in: the served AAR needs native libraries). The
// code calls a_2.b() before authorize and retries while it throws; here it has nothing to do and
// returns at once.
package com.sina.weibo.sdk;

public class a_2 {
    public static void b() {
    }
}
