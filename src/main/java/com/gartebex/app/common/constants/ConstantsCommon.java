/*
 * Shared settings for the shop and app builds: service URLs, a support phone number, the primary
 * color, key names such as s_id and o_id, result strings, business-hour keys, and package and file
 * provider names.
 */
package com.gartebex.app.common.constants;

public interface ConstantsCommon {
    String BASE_URL = "https://api.shop-platform.example/";
    String APP_URL = "https://app.shop-platform.example";
    String COMPANY_URL = "https://app.shop-platform.example";
    String H5_URL = "https://h5.shop-platform.example";
    String CUSTOMER_TEL = "02800000000";
    String COLOR_PRIMARY = "#407def";
    String SHOP_ID = "s_id";
    String ORDER_ID = "o_id";

    String error = "error";
    String SUCCESS = "success";

    String BUSINESS_TIME_START = "business_start";
    String BUSINESS_TIME_END = "business_end";

    String PACKAGE_SHOP = "com.gartebex.app.gartebex_shop";
    String PACKAGE_APP = "com.gartebex.app.gartebex_app";
    /**
     * Each provider authority is the matching package name followed by ".fileprovider".
     */
    String PROVIDER_SHOP = "com.gartebex.app.gartebex_shop.fileprovider";
    String PROVIDER_APP = "com.gartebex.app.gartebex_app.fileprovider";
}
