package com.telvovex.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.HostConfig;

import java.io.File;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

/**
 * The SDK's helpers: JSON, the device's address, the factory of a task.
 */
public final class ResourceUtils {

    /**
     * The object of the JSON text, or the list of them when the text is a JSON array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        // Leading whitespace is ignored when looking for '['. An array gives a List despite the
        // declared T, so the caller must ask for a List or get a ClassCastException where the
        // value is used.
        if (json != null && json.trim().startsWith("[")) {
            return (T) JSON.parseArray(json, cls);
        }
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String stringify(Object object) {
        return toJson(object);
    }

    public static String listToJson(List<?> list, Class<?> cls) {
        return JSON.toJSONString(list);
    }

    /**
     * The first IPv4 address of the device that is not a loopback one, else 127.0.0.1.
     */
    public static String getIp() {
        try {
            // The first match in the system's interface order wins, so on a device with several
            // networks the chosen address can vary.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A length of 4 keeps only IPv4 addresses, since IPv6 ones have 16 bytes.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also the result when listing the interfaces throws.
        return "127.0.0.1";
    }

    /**
     * The id of the resource of the given type and name in the app's package, 0 when there is none.
     */
    private static int getResId(Context context, String type, String name) {
        // The lookup is by name at run time, so a resource that is renamed or stripped at build
        // time gives 0 instead of a compile error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, "drawable", name);
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, "color", name);
    }

    public static int getDimenId(Context context, String name) {
        return getResId(context, "dimen", name);
    }

    public static int getIntegerId(Context context, String name) {
        return getResId(context, "integer", name);
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, "style", name);
    }

    public static int getBoolId(Context context, String name) {
        return getResId(context, "bool", name);
    }

    /**
     * The URL as the server setting of HostConfig points it.
     */
    public static String resolveUrl(String url) {
        return HostConfig.resolve(url);
    }

    /**
     * Hands the apk to the system installer: code 0 when the installer started, else 1912. The
     * installer, another app, reads it through the app's FileProvider (<package>.fileprovider).
     */
    public static ApiResult<KSAppForceUpgradeEntity> installApk(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This throws IllegalArgumentException when the file lies outside the provider's
            // configured paths, and that case ends in 1912 below.
            Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            intent.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer, and the read grant lets
            // the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            // A code of 0 only means the installer screen started, not that the apk got installed.
            return new ApiResult<KSAppForceUpgradeEntity>(0);
        } catch (RuntimeException e) {
            return new ApiResult<KSAppForceUpgradeEntity>(1912, e.toString());
        }
    }

    /**
     * The name of the method that calls this one: the static factory that created a task, by
     * which UserTaskManager creates it again.
     */
    public static String getDefaultCreateMethod() {
        // Index 0 is this method and 1 is its caller. It must therefore be called directly from
        // the factory, because a call through another helper records that helper's name.
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    /**
     * The text encrypted with the RSA public key given in Base64 (X.509), in Base64.
     */
    public static String encrypt(String plain, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        // PKCS#1 v1.5 padding caps the plain text at the key's byte size minus 11, for example 256
        // - 11 = 245 bytes with a 2048-bit key. Longer text makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The limit counts UTF-8 bytes, so each Chinese character uses 3 of them. NO_WRAP keeps
        // the result on one line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The error text of an input: the string named empty when it is empty, the one named illegal
     * when it does not match, null when it is valid.
     */
    private static String check(Context context, String input, String regex, String empty, String illegal) {
        // Null and empty input get the same message.
        if (input == null || input.length() == 0) {
            return context.getString(getStringId(context, empty));
        }
        // String.matches requires the whole input to match, so the patterns need no ^ or $.
        if (!input.matches(regex)) {
            return context.getString(getStringId(context, illegal));
        }
        return null;
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static String checkPhone(Context context, String phone) {
        // For example, 13812345678 passes, while 12 digits or a leading +86 fails.
        return check(context, phone, "1\\d{10}", "nox_error_tel_null", "nox_error_tel_illegal");
    }

    /**
     * An account name: 6 to 20 characters, a letter first, then letters, digits or underscores.
     */
    public static String checkUserName(Context context, String userName) {
        // The empty and length cases use the same key, so an empty name shows the length message.
        String hint = check(context, userName, ".{6,20}", "nox_error_user_name_len", "nox_error_user_name_len");
        if (hint == null) {
            // The checks run in order (length, first letter, characters), and only the first
            // failure's message is returned.
            hint = check(context, userName, "[a-zA-Z].*", "nox_error_user_name_len", "nox_error_user_name_comb");
        }
        // In Java, \w matches only ASCII letters, digits and underscore, so a name with Chinese
        // characters fails here.
        return hint != null ? hint : check(context, userName, "\\w+", "nox_error_user_name_len", "nox_error_user_name_comb2");
    }

    /**
     * A password: 6 to 20 characters without spaces.
     */
    public static String checkPassword(Context context, String password) {
        // Any non-space character counts, including symbols and Chinese characters. A password
        // containing a space gets the length message, since the illegal key is the length one.
        return check(context, password, "\\S{6,20}", "nox_error_password_null", "nox_error_password_len");
    }

    /**
     * A verification code: 4 to 6 digits.
     */
    public static String checkCode(Context context, String code) {
        // For example, "1234" and "123456" pass, while "123" or "12a4" gets the illegal message.
        return check(context, code, "\\d{4,6}", "nox_error_code_null", "nox_error_code_illegal");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags of 0 mean only existence matters. On Android 11 and later, package visibility
            // rules can make an installed package look absent unless the app declares it visible.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An amount in fen as yuan with two decimals.
     */
    public static String formatMoney(long money) {
        // For example, 1999 gives "19.99", 5 gives "0.05" and -150 gives "-1.50". The default
        // locale's symbols are used, so some locales show a comma.
        return new DecimalFormat("0.00").format(money / 100.0);
    }

    /**
     * Density-independent pixels as pixels at the given display density, rounded.
     */
    public static int dpToPx(int dp, float density) {
        // Adding 0.5 before the cast rounds half up for positive values: 10 dp at 1.5 gives 15,
        // and 3 dp at 1.5 gives 4.5 + 0.5, which is 5. Negative values round toward zero.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Whether the Base64 signature (SHA1withRSA) of the data checks against the RSA public key
     * given in Base64 (X.509).
     */
    public static boolean verifySignature(String data, String signB64, String pubKeyB64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(pubKeyB64, Base64.NO_WRAP)));
            // The algorithm name must match the one the signer used, or verify returns false for a
            // genuine signature.
            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(signB64, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, including malformed Base64 or a bad key, reads as a mismatch rather
            // than an error.
            return false;
        }
    }
}
