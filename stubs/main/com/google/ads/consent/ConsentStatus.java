package com.google.ads.consent;

/** Stand-in for the consent library's status, see ConsentInformation. */
public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
