/*
 * One static, mutable flag that starts false and is shared across the process.
 */
package com.elnorio.mrbz.entity;

public class HuaWeiConfig {
    public static boolean isHuawei = false;// 打的华为包
}
