package com.mellerel.framework.data;

import java.util.Map;

/**
 * 通用数据接口
 *
 * <pre>
 * 所有方法均转发至{@link com.mellerel.bcore.platform.internal.PlatformConfig}内对应的方法
 * </pre>
 */
public class SdkConfig {
    /**
     * Private so that SdkConfigHolder's instance is the only one.
     */
    private SdkConfig() {

    }

    public static SdkConfig getInstance() {
        return SdkConfigHolder.instance;
    }

    /**
     * 获取普通键值
     *
     * @param key
     *            要获取的键
     * @param defValue
     *            默认值
     */
    public final String getData(String key, String defValue) {
        // The target is the bcore internal PlatformConfig, not
        // com.mellerel.framework.data.PlatformConfig. The fully qualified name keeps the two
        // same-named classes apart.
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getData(key, defValue);
    }

    /**
     * 获取Map列表
     *
     * @return 嵌套Map
     */
    public final Map<String, Map<String, String>> getMaps() {
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getMaps();
    }

    /**
     * 获取一级Map列表
     *
     * @return Map表
     */
    public final Map<String, String> getMap() {
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getMap();
    }

    /**
     * 获取指定Map列表
     *
     * @param mapName
     *            指定的Map名称
     */
    public Map<String, String> getMapByName(String mapName) {
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getMapByName(mapName);
    }

    /**
     * 根据名称获取渠道标识
     */
    public String getSdkIdByName(String jarName) {
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getSdkIdByName(jarName);
    }

    /**
     * 获取普通键值
     *
     * @param key
     *            要获取的键
     * @param defValue
     *            取不到时默认值
     * @return String类型
     */
    public final String getData(String key, String defValue, String sdkId) {
        // Same lookup as the two-argument getData, but scoped to the given sdkId.
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getData(key, defValue, sdkId);
    }

    /**
     * 获取sdk自定义map
     *
     * @return Map<String,String>类型
     */
    public final Map<String, String> getMap(String sdkId) {
        return com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().getMap(sdkId);
    }

    /**
     * 保存键值
     *
     * @param key
     *            要保存的键
     * @param value
     *            对应的值
     */
    public final void setData(String key, String value) {
        // No checks here, so keys and values reach the internal PlatformConfig exactly as given.
        com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().setData(key, value);
    }

    /**
     * 保存map
     *
     * @param map
     *            Map对象
     */
    public final void setMap(Map<String, String> map) {
        com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().setMap(map);
    }

    /**
     * 保存键值
     *
     * @param key
     *            要保存的键
     * @param value
     *            对应的值
     * @param sdkId
     *            键值对应的sdk标识
     */
    public final void setData(String key, String value, String sdkId) {
        com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().setData(key, value, sdkId);
    }

    /**
     * 保存某SDK类型对应的map
     *
     * @param map
     *            Map类型
     * @param sdkId
     *            SDK标识
     */
    public final void setMap(Map<String, String> map, String sdkId) {
        com.mellerel.bcore.platform.internal.PlatformConfig.getInstance().setMap(map, sdkId);
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation happen once even across threads.
     */
    private static class SdkConfigHolder {
        private static final SdkConfig instance = new SdkConfig();
    }
}
