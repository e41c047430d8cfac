package com.ok.unitysdk;

/**
 * Base of purchase bridges. No purchase flow exists yet, so it adds nothing to ISDK.
 */
public class PurchaseSDK extends ISDK {
}
