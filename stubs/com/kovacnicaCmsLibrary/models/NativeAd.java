package com.kovacnicaCmsLibrary.models;

/** Stand-in for the ad service's native ad. The stand-in serves none. */
public class NativeAd {
}
