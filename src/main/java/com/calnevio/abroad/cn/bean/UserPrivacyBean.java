package com.calnevio.abroad.cn.bean;

/**
 * The privacy policy or user agreement: the same single page answer as SingleBean.
 */
public class UserPrivacyBean extends SingleBean {
}
