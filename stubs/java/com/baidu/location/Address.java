// Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve
// and which needs the device's GPS and network location service: the address of a fix.
package com.baidu.location;

public class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
