package com.zenvirix.nanyangfreight.model;

/**
 * 第三方（微信）登录的用户信息
 */
public class ThirdUserInfoModel {
}
