package org.a;

/**
 * Thin name for ACRA's ReportField: the fields the app asks for, under ReportField's own names.
 */
public enum l {
    PACKAGE_NAME, APP_VERSION_CODE, STACK_TRACE, BRAND, BUILD, PHONE_MODEL, PRODUCT, ANDROID_VERSION
}
