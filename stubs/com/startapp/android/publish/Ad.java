/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: a blank ad.
 */
package com.startapp.android.publish;

public class Ad {
}
