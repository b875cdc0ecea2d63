/*
 * Holds an eu value and a country code as raw strings. eu is a String, not a boolean, and nothing
 * here parses it.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyConfigIpBean {
    private String eu;
    private String countryCode;

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
