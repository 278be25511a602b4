package com.google.firebase.dynamiclinks;

/**
 * Stand-in for Firebase Dynamic Links' link data; no link ever arrives here.
 */
public class PendingDynamicLinkData {
}
