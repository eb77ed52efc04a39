package com.telvovex.sdk;

import com.alibaba.fastjson.JSON;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's helpers: JSON, the device's address, the factory of a task.
 */
public final class ResourceUtils {

    /**
     * The object of the JSON text, or the list of them when the text is a JSON array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json != null && json.trim().startsWith("[")) {
            return (T) JSON.parseArray(json, cls);
        }
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String Stringify(Object object) {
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
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * The name of the method that calls this one: the static factory that created a task, by
     * which UserTaskManager creates it again.
     */
    public static String getDefaultCreateMethod() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }
}
