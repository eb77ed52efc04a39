/*
 * Static helpers for the share UI. They total or pick unread message counts by business type, and
 * turn rates, sizes, money, durations, discounts and timestamps into localized strings. They also
 * shorten text with an ellipsis and answer simple yes/no questions about user and upgrade
 * entities. Apart from a constant name, nothing is stored between calls. Each formatter looks up
 * its format string by resource name in the given context at call time.
 */
package com.telvovex.sdk.share.ui.util;

import android.content.Context;
import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSUserEntity;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * @cat 个人中心界面工具类
 */
public class ShareUiUtils {

    private static final String CNAME = ShareUiUtils.class.getName();

    /**
     * 根据业务编码统计未消息
     *
     * @param kMsgUcEntities KSAppMsgUcEntity
     * @param businessType   业务类型
     * @return msgCount 未读消息汇总
     */
    public static int sumMsgCount(List<KSAppMsgUcEntity> kMsgUcEntities, int businessType) {
        // With businessType -1 every entry's count is added. Otherwise the first entry whose type
        // matches returns its own count at once. The result is 0 when nothing matches or the list
        // is null or empty. Example: entries with counts 2 and 5 give 7 for -1, or 5 when asked
        // for the second entry's type.
        int msgCount = 0;
        if (kMsgUcEntities != null && kMsgUcEntities.size() > 0) {
            for (KSAppMsgUcEntity msgUcEntity : kMsgUcEntities) {
                if (businessType == -1) {       // 展示所有业务的未读消息的和
                    msgCount += msgUcEntity.getMsgCount();
                } else if (businessType == msgUcEntity.getBusinessType()) {  // 找到某业务的未读消息，直接返回
                    return msgUcEntity.getMsgCount();
                }
            }
        }
        return msgCount;
    }

    /**
     * 限速显示
     *
     * @param rate    速度
     * @param context 上下文
     */
    public static String formatRate(float rate, Context context) {
        String str;
        Resources res = context.getResources();
        // A negative rate is shown as a placeholder in the plain rate string rather than as a
        // number.
        if (rate < 0) {
            str = res.getString(ResourceUtils.getStringId(context, "nox_download_rate"), "--");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");

            // Thresholds are strict, so exactly 1024 stays in the bytes branch, while 1536 goes to
            // the KB branch as 1536/1024 = 1.50 with two decimals.
            if (rate > 1024 * 1024 * 1024) {
                str = res.getString(ResourceUtils.getStringId(context, "nox_download_rate_gb"), df.format((float) rate / (1024 * 1024 * 1024)));
            } else if (rate > 1024 * 1024) {
                str = res.getString(ResourceUtils.getStringId(context, "nox_download_rate_mb"), df.format((float) rate / (1024 * 1024)));
            } else if (rate > 1024) {
                str = res.getString(ResourceUtils.getStringId(context, "nox_download_rate_kb"), df.format((float) rate / 1024));
            } else {
                str = res.getString(ResourceUtils.getStringId(context, "nox_download_rate_b"), df.format(rate));
            }
        }
        return str;
    }

    /**
     * 格式化包大小
     *
     * @param size    下载包大小
     * @param context 上下文
     */
    public static String formatSize(int size, Context context) {
        DecimalFormat df = new DecimalFormat("0.00");
        Resources res = context.getResources();
        // Uses the same binary thresholds as formatRate, but the bytes case prints the integer
        // without decimals. For example, 3145728 becomes 3.00 in the MB string.
        if (size > 1024 * 1024 * 1024) {
            return res.getString(ResourceUtils.getStringId(context, "nox_gb"), df.format((float) size / (1024 * 1024 * 1024)));
        } else if (size > 1024 * 1024) {
            return res.getString(ResourceUtils.getStringId(context, "nox_mb"), df.format((float) size / (1024 * 1024)));
        } else if (size > 1024) {
            return res.getString(ResourceUtils.getStringId(context, "nox_kb"), df.format((float) size / 1024));
        } else {
            return res.getString(ResourceUtils.getStringId(context, "nox_b"), (Integer.toString(size)));
        }
    }

    /**
     * 格式化原价
     */
    public static String formatMoney(Context context, long money) {
        Resources res = context.getResources();
        return res.getString(ResourceUtils.getStringId(context, "nox_money_of"), ResourceUtils.formatMoney(money));
    }

    /**
     * 格式化折扣价
     */
    public static String formatCutMoney(Context context, long money) {
        Resources res = context.getResources();
        return res.getString(ResourceUtils.getStringId(context, "nox_cut_money_of"), ResourceUtils.formatMoney(money));
    }

    /**
     * 显示判断游戏时长
     *
     * @param context 上下文
     */
    public static String formatDuration(Context context, long timestamp) {
        Resources res = context.getResources();
        String str = "";
        // Zero or negative input yields a zero-seconds text instead of an empty string.
        if (timestamp <= 0) {
            str = "0" + res.getString(ResourceUtils.getStringId(context, "nox_seconds"));
        } else {
            // The value is read as seconds. Leading zero units are dropped, but once a larger unit
            // appears every smaller one follows. For example, 90061 gives 1 day, 1 hour, 1 minute,
            // 1 second, and 3605 gives 1 hour, 0 minutes, 5 seconds.
            long day = timestamp / (60 * 60 * 24);
            long hour = (timestamp % (60 * 60 * 24)) / 3600;
            long minute = (timestamp % 3600) / 60;
            long second = timestamp % 60;
            if (day > 0) {
                str += (String.valueOf(day) + res.getString(ResourceUtils.getStringId(context, "nox_days")));
            }
            if (hour > 0 || day > 0) {
                str += (String.valueOf(hour) + res.getString(ResourceUtils.getStringId(context, "nox_hours")));
            }
            if (minute > 0 || hour > 0 || day > 0) {
                str += (String.valueOf(minute) + res.getString(ResourceUtils.getStringId(context, "nox_minutes")));
            }
            str += (String.valueOf(second) + res.getString(ResourceUtils.getStringId(context, "nox_seconds")));
        }
        return str;
    }

    /**
     * 显示折扣
     */
    public static String formatDiscount(Context context, String discount) {
        Resources res = context.getResources();
        return res.getString(ResourceUtils.getStringId(context, "nox_discount_of"), discount);
    }

    /**
     * 显示省略号
     *
     * @param ps  原字符串
     * @param max 最大字符数
     */
    public static String ellipsize(String ps, int max) {
        // Null comes back unchanged, and text at or under max characters is returned as is.
        if (ps == null) {
            return ps;
        }
        int len = ps.length();
        if (len <= max) {
            return ps;
        }
        // The three dots count toward max, so ellipsize("abcdefgh", 6) gives "abc...". When max is
        // below 3 the text is cut without dots, and a negative max gives an empty string.
        return max < 3 ? ps.substring(0, Math.max(max, 0)) : ps.substring(0, max - 3) + "...";
    }

    /**
     * 时间戳显示
     */
    public static String formatTimestamp(Timestamp timestamp) {
        // A new formatter is built on every call, using the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timestamp.getTime());
    }

    /**
     * 是否强制升级
     */
    public static boolean isForceUpgrade(KSAppForceUpgradeEntity kForceUpgradeEntity) {
        // True only when the entity's force-upgrade value equals the class's force-upgrade
        // constant, compared with equals.
        return kForceUpgradeEntity.getForceUpgrade().equals(KSAppForceUpgradeEntity.TYPE_FORCE_UPGRADE);
    }

    /**
     * 是否有手机号
     */
    public static boolean hasTelephone(KSUserEntity user) {
        // True when the telephone is non-null and non-empty, so a number of only spaces still
        // counts as present.
        return user.getTelephone() != null && user.getTelephone().length() != 0;
    }

    /**
     * 是否有账号
     */
    public static boolean hasAccount(KSUserEntity user) {
        // Unlike the other user checks, this one accepts a null user and returns false; an empty
        // user name or password still counts as an account.
        return (user != null && user.getUserName() != null && user.getPassword() != null);
    }

    /**
     * 用户类型是否为14
     */
    public static boolean isAgent(KSUserEntity user) {
        return user.getUserType() == 14;
    }

    /**
     * 根据业务编码获取的对应的未消息
     *
     * @param kMsgUcEntities KSAppMsgUcEntity
     * @param businessType   业务类型
     * @return 对应业务的消息实体
     */
    public static KSAppMsgUcEntity findMsgByBusinessType(List<KSAppMsgUcEntity> kMsgUcEntities, int businessType) {
        // Returns the first non-null entry with the matching business type, skipping null
        // elements, or null when none matches or the list is null or empty.
        if (kMsgUcEntities != null && kMsgUcEntities.size() > 0) {
            for (KSAppMsgUcEntity msgUcEntity : kMsgUcEntities) {  // 找到某业务的未读消息，直接返回
                if (msgUcEntity != null && businessType == msgUcEntity.getBusinessType()) {
                    return msgUcEntity;
                }
            }
        }
        return null;
    }

    /**
     * 是否为空
     *
     * @param text 字符串
     * @return True 字符串的非空处理
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * 格式化总金额
     */
    public static String formatTotalMoney(Context context, long money) {
        Resources res = context.getResources();
        return res.getString(ResourceUtils.getStringId(context, "nox_a_total_of"), ResourceUtils.formatMoney(money));
    }

    /**
     * 是否为空
     */
    public static boolean isNotBlank(String text) {
        // Returns true for any non-null, non-empty text, whitespace included, exactly as
        // isNotEmpty does.
        return text != null && text.length() > 0;
    }

}
