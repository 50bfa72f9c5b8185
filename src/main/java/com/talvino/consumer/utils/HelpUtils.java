/*
 * Static helpers for three jobs: checking mobile numbers with a regex, reading chainId from the
 * bundled config.properties asset, and mapping order status codes to Chinese labels.
 */
package com.talvino.consumer.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpUtils {


    public static boolean isMobileNO(String mobiles) {

        // An 11-digit mobile number starting with 1.
        Pattern pattern = Pattern.compile("1[0-9]{10}");

        // matches() needs the whole string to fit, so "12345678901" passes while a 12-digit or
        // space-padded string fails.
        Matcher matcher = pattern.matcher(mobiles);

        return matcher.matches();
    }

    /**************
     * 根据字段获取配置
     ***************************/
    public static String getPropertiesForChainId(Context context) {

        // This "0" is returned if the asset cannot be opened or read; if it loads without a
        // chainId key, getProperty returns null instead.
        String chainId="0";
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            prop.load(in);
            chainId =   prop.getProperty("chainId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chainId;
    }


    public static String getOrderStatus(int orderStatus) {
        // Codes outside 0 to 5 match no case and keep this default, the same label as code 0.
        String orderMessage = "待付款";
        switch (orderStatus) {
            case 0:
                orderMessage = "待付款";
                break;
            case 1:
                orderMessage = "待发货";
                break;
            case 2:
                orderMessage = "待确认";
                break;
            case 3:
                orderMessage = "待评价";
                break;
            case 4:
                orderMessage = "交易完成";
                break;
            case 5:
                orderMessage = "已取消";
                break;
        }
        return orderMessage;

    }


}
