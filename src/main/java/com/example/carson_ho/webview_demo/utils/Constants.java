/*
 * Plain string constants with no logic; YssmTest checks that the terms text contains each of them.
 */
package com.example.carson_ho.webview_demo.utils;

/**
 * The owner's details that the privacy terms in Yssm show.
 */
public class Constants {
    public static final String Company = "示例网络科技有限公司";
    public static final String Email = "privacy@example.com";
    public static final String Date = "2021年6月1日";
}
