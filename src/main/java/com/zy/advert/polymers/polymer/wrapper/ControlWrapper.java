/*
 * Holds the ad-control settings. requestControl posts device parameters to the control endpoint; a
 * successful response is decrypted, parsed with Gson and kept in controlInfo. Until a parsed
 * result exists, getControlInfo falls back to the ciphertext cached under 'controlKey'. Only
 * network responses with the OK code are written back to that cache, so a failed or rejected
 * response never replaces the stored copy.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyControlBean;
import com.zy.advert.basics.configs.adconfigbean.ZyControlDataBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.utils.DesDecoder;
import com.zy.advert.polymers.polymer.utils.StringHasher;
import com.zy.advert.polymers.polymer.utils.net.HttpUtil;

import java.util.HashMap;

/**
 * 广告管控组件：从服务器拉取广告管控配置；
 * 尚无解析结果时读取本地缓存。
 */
public class ControlWrapper implements HttpUtil.ResponseCallback {
    /**
     * Created eagerly when the class loads.
     */
    private static final ControlWrapper instance = new ControlWrapper();

    public static ControlWrapper getInstance() {
        return instance;
    }

    /** 最新解析到的管控配置，通过 {@link #getControlInfo()} 向外暴露 */
    private ZyControlDataBean.ZyAdControlInfo controlInfo;

    private ControlWrapper() {}

    void requestControl() {
        HashMap<String, Object> params = RequestParams.getInstance().buildDeviceParams();
        HttpUtil.requestAsync(Constant.CONTROL_URL, params, HttpUtil.HttpMethod.POST, null, this);
    }

    @Override
    public void onSuccess(String responseStr, Object tag) {
        LogUtils.d("zy_control onComplete");
        parseControl(responseStr, true);
    }

    @Override
    public void onFailure(Object tag) {
        // A failure leaves both the earlier controlInfo and the cache as they were.
        LogUtils.d("zy_control onFault");
    }

    /**
     * A null result means neither the network nor the cache produced usable data. Each such call
     * tries the cache again.
     */
    ZyControlDataBean.ZyAdControlInfo getControlInfo() {
        if (controlInfo == null) {
            return parseControl(null, false);
        } else {
            return controlInfo;
        }
    }

    /**
     * controlInfo changes only when parsing yields a non-null data bean. Empty, undecryptable or
     * unparsable text therefore returns the earlier value, while a null bean or null data returns
     * null.
     */
    private ZyControlDataBean.ZyAdControlInfo parseControl(String ciphText, boolean net) {

        /*
         * 管控数据解析链路：
         * 1) 优先使用传入的远端返回。
         * 2) 若为空，退回缓存。
         */
        Application application = BaseAgent.getApplication();
        if (TextUtils.isEmpty(ciphText) && application != null) {
            ciphText = Cache.getInstance(application).get("controlKey");
        }
        if (!TextUtils.isEmpty(ciphText)) {
            // The decryption key is a hash of the device model sign joined with the channel, so it
            // changes if either value changes.
            String key = StringHasher.hash(RequestParams.getInstance().getModelSign() + Constant.channel);
            try {
                String data = DesDecoder.decrypt(key, ciphText);
                Gson gson = new Gson();
                ZyControlBean controlBean = gson.fromJson(data, ZyControlBean.class);

                if (controlBean == null) {
                    return null;
                }

                String code = controlBean.getCode();
                String msg = controlBean.getMsg();
                ZyControlDataBean dataBean = controlBean.getData();
                if (dataBean == null) {
                    return null;
                }
                controlInfo = dataBean.getAd_ctrl();
                // The cache is written only for network results with the OK code; text read from
                // the cache is never written back.
                if (net && Constant.RESPOND_OK_CODE.equals(code)) {
                    Cache.getInstance(application).put("controlKey", ciphText);
                }

                LogUtils.d("zy_control:" + code + " msg:" + msg + " result:");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return controlInfo;
    }

}
