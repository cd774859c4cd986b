/*
 * Holds one platform agreement's title, id and link URL, each defaulting to empty.
 */
package com.zenvirix.nanyangfreight.model

data class PlatformProtocolInfo(
    /**
     * 平台协议标题
     */
    val platform_protocol_title: String = "",
    /**
     * 平台协议id
     */
    val platform_protocol_id: String = "",
    /**
     * 平台协议链接
     */
    val link_url: String = ""
)
