/*
 * Holds filter rules as pairs of include and exclude strings for level, country, ad type, page and
 * version code. Every value is a raw String kept exactly as given; nothing here parses, splits or
 * checks them, and any of them may be null when absent.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class Condition {
    /**
     * Each _in and _out pair belongs to one dimension. Nothing here enforces a rule between the
     * two, such as which one wins when both match.
     */
    private String level_in;
    private String level_out;
    private String country_in;
    private String country_out;
    private String adtype_in;
    private String adtype_out;
    private String page_in;
    private String page_out;
    /**
     * The vcode values are Strings like the rest, so any numeric comparison is up to the code that
     * reads them.
     */
    private String vcode_in;
    private String vcode_out;

    public String getLevel_in() {
        return level_in;
    }

    public void setLevel_in(String level_in) {
        this.level_in = level_in;
    }

    public String getLevel_out() {
        return level_out;
    }

    public void setLevel_out(String level_out) {
        this.level_out = level_out;
    }

    public String getCountry_in() {
        return country_in;
    }

    public void setCountry_in(String country_in) {
        this.country_in = country_in;
    }

    public String getCountry_out() {
        return country_out;
    }

    public void setCountry_out(String country_out) {
        this.country_out = country_out;
    }

    public String getAdtype_in() {
        return adtype_in;
    }

    public void setAdtype_in(String adtype_in) {
        this.adtype_in = adtype_in;
    }

    public String getAdtype_out() {
        return adtype_out;
    }

    public void setAdtype_out(String adtype_out) {
        this.adtype_out = adtype_out;
    }

    public String getPage_in() {
        return page_in;
    }

    public void setPage_in(String page_in) {
        this.page_in = page_in;
    }

    public String getPage_out() {
        return page_out;
    }

    public void setPage_out(String page_out) {
        this.page_out = page_out;
    }

    public String getVcode_in() {
        return vcode_in;
    }

    public void setVcode_in(String vcode_in) {
        this.vcode_in = vcode_in;
    }

    public String getVcode_out() {
        return vcode_out;
    }

    public void setVcode_out(String vcode_out) {
        this.vcode_out = vcode_out;
    }
}
