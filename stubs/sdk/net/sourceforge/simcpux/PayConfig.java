package net.sourceforge.simcpux;

/**
 * Stand-in for the WeChat pay demo's settings holder: the merchant values the app sets at start.
 */
public class PayConfig {
    private static final PayConfig instance = new PayConfig();
    private String apiKey;
    private String appId;
    private String merchantId;

    public static PayConfig getInstance() {
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
