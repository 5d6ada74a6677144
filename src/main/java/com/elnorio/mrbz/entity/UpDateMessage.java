package com.elnorio.mrbz.entity;

//应用更新实体
public class UpDateMessage {
}
