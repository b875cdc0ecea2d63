/*
 * Describes one ad source entry, with every field kept as a raw string, and ranks entries by a
 * numeric order derived from priority and score. It is Serializable, so the cached order is
 * serialized along with the string fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

import android.text.TextUtils;

import java.io.Serializable;

public class ZyAdBean implements Serializable {
    private String name;
    private String original_type;
    private String placement_id;
    private String app_key;
    private String ad_media;
    private String max_impressions;
    private String priority;
    private String score;
    private String adType;

    /**
     * -1.0 means the order has not been computed yet. getOrder replaces it with the computed value
     * and returns that cache on later calls.
     */
    private Double order =-1.0;

    public String getMax_impressions() {
        return max_impressions;
    }

    public void setMax_impressions(String max_impressions) {
        this.max_impressions = max_impressions;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_type() {
        return original_type;
    }

    public void setOriginal_type(String original_type) {
        this.original_type = original_type;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getAd_media() {
        return ad_media;
    }

    public void setAd_media(String ad_media) {
        this.ad_media = ad_media;
    }

    /**
     * Computes priority times 10000 plus score once and caches it. For example, priority "2" and
     * score "35.5" give 20000 + 35.5 = 20035.5, and an empty or null part counts as 0. The cache
     * is used only when order is above -1, so a result of -1 or lower, as from priority "-1", is
     * computed again on every call.
     */
    public Double getOrder() {
        int priorityValue = 0;
        double scoreValue = 0.0;
        if (order>-1){
            return order;
        }
        try {
            if (!TextUtils.isEmpty(priority)){
                // If priority fails to parse, the assignment to order is skipped and -1.0 is
                // returned. If only score fails, priority's share is also lost for that call. The
                // int product wraps for priorities above 214748.
                priorityValue  = Integer.valueOf(priority)*10000;
            }
            if (!TextUtils.isEmpty(score)){
                scoreValue = Double.valueOf(score);
            }
            order  = priorityValue+scoreValue;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return order;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
