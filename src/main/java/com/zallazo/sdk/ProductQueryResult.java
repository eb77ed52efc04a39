package com.zallazo.sdk;

/**
 * One product of a channel's product query, handed to IOnlySDKListener.onProductQueryResult.
 */
public class ProductQueryResult {
}
