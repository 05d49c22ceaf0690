// Stand-in for Facebook Audience Network (com.facebook.ads): any ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's Ad, which has destroy.
 */
public interface Ad {
}
