/*
 * Wraps ad control settings under ad_ctrl. Its nested ZyAdControlInfo holds four lists, named
 * ad_delay, ad_gap, frequency and close_load, each with its own element type. Every level is a
 * plain holder, so ad_ctrl and each of its lists may be null when absent.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyControlDataBean {
    private  ZyAdControlInfo ad_ctrl;

    public ZyAdControlInfo getAd_ctrl() {
        return ad_ctrl;
    }

    public void setAd_ctrl(ZyAdControlInfo ad_ctrl) {
        this.ad_ctrl = ad_ctrl;
    }

    /**
     * Each list is stored and returned by reference without copying, so a change a caller makes to
     * a returned list is seen by every other reader of the same object.
     */
    public static class ZyAdControlInfo{
        private ArrayList<ZyControlAdDelay> ad_delay;
        private ArrayList<ZyControlAdGap> ad_gap;
        private ArrayList<ZyControlFrequency> frequency;
        private ArrayList<ZyControlCloseLoad> close_load;

        public ArrayList<ZyControlAdDelay> getAd_delay() {
            return ad_delay;
        }

        public void setAd_delay(ArrayList<ZyControlAdDelay> ad_delay) {
            this.ad_delay = ad_delay;
        }

        public ArrayList<ZyControlAdGap> getAd_gap() {
            return ad_gap;
        }

        public void setAd_gap(ArrayList<ZyControlAdGap> ad_gap) {
            this.ad_gap = ad_gap;
        }

        public ArrayList<ZyControlFrequency> getFrequency() {
            return frequency;
        }

        public void setFrequency(ArrayList<ZyControlFrequency> frequency) {
            this.frequency = frequency;
        }

        public ArrayList<ZyControlCloseLoad> getClose_load() {
            return close_load;
        }

        public void setClose_load(ArrayList<ZyControlCloseLoad> close_load) {
            this.close_load = close_load;
        }
    }
}
