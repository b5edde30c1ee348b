package com.cyvotro.common.component;

/**
 * The registered home-screen widget; BaseHeartWidgetProvider addresses every update to it.
 */
public class HeartWidgetProvider1 extends BaseHeartWidgetProvider {
}
