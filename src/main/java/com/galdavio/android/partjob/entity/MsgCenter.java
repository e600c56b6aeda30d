package com.galdavio.android.partjob.entity;

/**
 * 消息中心
 */
public class MsgCenter {

}
