/*
 * Lists the server targets TEST, DOMESTIC and OVERSEAS.
 */
package com.zy.advert.polymers.polymer;

public enum  ServerType {
    TEST,
    DOMESTIC,
    OVERSEAS
}
