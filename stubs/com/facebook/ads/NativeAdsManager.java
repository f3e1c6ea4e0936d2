/* Stand-in for the Facebook Audience Network's native ads manager (declared, never used). */
package com.facebook.ads;

public class NativeAdsManager {
}
