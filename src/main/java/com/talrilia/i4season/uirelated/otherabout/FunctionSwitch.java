package com.talrilia.i4season.uirelated.otherabout;

/**
 * 功能开关
 */
public class FunctionSwitch {
    /** 是否需要在线烧入 license */
    public static boolean Lic_Need_Online_Burning = false;
    /** license 校验是否失败 */
    public static boolean isCheckError = false;
}
