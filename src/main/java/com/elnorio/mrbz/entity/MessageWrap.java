package com.elnorio.mrbz.entity;

/**
 * 消息包装类
 */
public class MessageWrap {
}
