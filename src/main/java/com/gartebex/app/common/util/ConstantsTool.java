package com.gartebex.app.common.util;

import android.content.Context;

import com.gartebex.app.common.constants.ConstantsCommon;

/**
 * Constants that depend on the running variant.
 */
public class ConstantsTool {

    /**
     * The FileProvider authority declared for this variant.
     */
    public static String getProvider(Context context) {
        return AppUtil.isApp(context) ? ConstantsCommon.PROVIDER_APP : ConstantsCommon.PROVIDER_SHOP;
    }
}
