package com.renvarex.wukong.widget;

/**
 * The four states of a data load. Declaration order fixes each ordinal().
 */
public enum StatusEnum {
    Loading, // 加载中
    LoadSuccess, // 成功
    LoadFailure, // 失败
    LoadWait, // 等待获取数据中
    ;
}
