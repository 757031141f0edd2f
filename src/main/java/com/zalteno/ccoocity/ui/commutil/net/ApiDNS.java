/*
 * OkHttp DNS resolver that looks up names through the system InetAddress lookup and reorders the
 * result so IPv4 addresses come before the others.
 */
package com.zalteno.ccoocity.ui.commutil.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDNS implements Dns {

    public ApiDNS() {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            // IPv4 addresses are placed before all others
            List<InetAddress> addresses = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    // Inserting each IPv4 address at index 0 reverses their order among
                    // themselves: a lookup of [v4a, v6, v4b] becomes [v4a], then [v4a, v6], then
                    // [v4b, v4a, v6].
                    addresses.add(0, address);
                } else {
                    addresses.add(address);
                }
            }
            return addresses;
        } catch (NullPointerException e) {
            // A NullPointerException from the lookup is rethrown as an UnknownHostException with
            // the original as its cause, so callers handle one exception type.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
