/* Stand-in for the Tapjoy SDK's purchase and reward request. */
package com.tapjoy;

public interface TJActionRequest {
}
