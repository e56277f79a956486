/*
 * Names the info rows; AppUtilsTest shows that a set bit at a row's ordinal in hide_flags shows
 * that row, and a clear bit hides it.
 */
package com.qualetro.apkchecker.util;

/**
 * The info rows, in the order of MainActivity's ROW_IDS; the ordinal is the row's bit in
 * hide_flags.
 */
public enum InfoItem {
    FI, //首次安装时间
    LU, //上次更新时间
    IF, //安装来源
    FP, //文件路径
    FN, //文件名
    FS, //文件大小
    LI, //启动图标
    PN, //包名
    AN, //应用名
    VN, //版本名
    VC, //版本号
    CT, //编译时间
    MS, //最小SDK
    TS, //目标SDK
    SA, //ABI
    RP, //请求的权限
    PE, //声明的权限
    FL, //Flags
    LA, //启动Activity
    AC, //Activity
    SE, //服务
    PR, //提供器
    RE, //接收器
    SI, //签名
    CF, //证书指纹
    CS, //证书有效期开始时间
    CE, //证书有效期结束时间
    /**
     * The last ordinal is 27, so all the rows fit in the low 28 bits of one int.
     */
    IS, //启动图标大小
}
