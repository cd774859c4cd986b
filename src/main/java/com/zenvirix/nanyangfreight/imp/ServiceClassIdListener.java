package com.zenvirix.nanyangfreight.imp;

/**
 * Tab switch callback carrying both the service type and its name.
 */
public interface ServiceClassIdListener {
    /**
     * tab切换
     *
     * @param serviceType 服务id
     * @param serviceName 服务name
     */
    void onServiceClassClick(String serviceType, String serviceName);
}
