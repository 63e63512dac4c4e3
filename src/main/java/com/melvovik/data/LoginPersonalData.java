package com.melvovik.data;

// 个人信息 extraData
public class LoginPersonalData {
}
