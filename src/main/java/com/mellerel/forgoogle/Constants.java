/*
 * Shared keys and numbers for the Google Play payment plugin: SharedPreferences file names, keys
 * for localized strings read through LanguageReader, the parameter names that PluginBase.setParam
 * puts into an order map and PayHandler posts, and Google Play billing constants. PayHandler and
 * PluginBase pull these in by static import, so each name here is used unqualified there. Only
 * `VERSIONCODE` and the two `isOpen` flags are mutable; everything else is a compile-time
 * constant.
 */
package com.mellerel.forgoogle;

public class Constants {

    /** log ,tag */

    public static final String TAG = GooglePayMellerelImpl.class.getSimpleName();
    public static String VERSIONCODE = "1.0.8";

    /** order ,history ,sp文件名 */

    public final static String GOOGLE_OOAP_ORDER_WORDS = "google_ooap_order_words";
    public final static String GOOGLE_OOAP_ORDER = "google_ooap_order";
    public final static String GOOGLE_OOAP_ORDER_HISTORY =	"google_ooap_order_history";

    /** 全部确认按钮、退出按钮(图)、关闭按钮(图)、支付失败提示文本 */

    public final static String ALL_CONFIRM = "google_all_confirm";
    public final static String CLOSE = "google_close";
    public final static String CONFIRM_CONSUMPTION = "google_confirm_consumption";
    public final static String PAY_ERROR_HINT = "google_pay_error_hint";
    public final static String YZ_ICON_TITLE_BACK = "yz_ic_title_back";
    public final static String YZ_ICON_TITLE_CLOSE = "yz_ic_title_close";

    /** 支付模式 */

    public static final String PAYMENT_SDK_ID = "payment_sdk_id";
    public static final String OSDK_CONF_ID = "osdk_conf_id";
    public static final String IS_SANDBOX = "is_sandbox";

    /** 支付参数 */

    public static final String VERSION = "version";
    public static final String GAME_ROLE_ID = "game_role_id";
    public static final String IS_LOSE = "is_lose";

    /** 国际化 */

    public final static String KEY_LANGUAGE_DIR = "language_dir";
    public final static String KEY_LIST_PARAMETER = "list_parameter";

    /** 各种拼接字段 */
    public static final String CUSTOM_DATA = "custom_data";
    public static final String SIGN = "sign";
    public static final String RECEIPT = "receipt";
    /**
     * A single parameter map carries two different keys for the payload, `payload` and
     * `developerPayload`.
     */
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String AUTORENEWING = "autoRenewing";
    /**
     * Must match the fully qualified name of GooglePayMellerelImpl, so update it if that class is
     * renamed or moved.
     */
    public static final String JAR_NAME = "com.mellerel.forgoogle.GooglePayMellerelImpl";

    /** 订单参数字段 */
    public static final String DATA = "data";
    public static final String PAYLOAD = "payload";
    public static final String ORDER_ID = "order_id";
    public static final String USER_ID = "user_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String SKUS_NAME = "get_currency_type";
    public static final String PRODUCT_NAME = "product_name";
    public static final String SERVER_ID = "server_id";
    public static final String AMOUNT = "amount";
    public static final String DEVICE_ID = "device_id";
    public static final String TRANSACTION_ID = "transaction_id";
    /**
     * Retry counter key kept inside each pending order map. PayHandler strips it before posting
     * and puts it back after a failure.
     */
    public static final String NUMBERMSG = "number";
    /**
     * PayHandler drops an order once its stored count is greater than this. The count goes 0, 1, …
     * 6, so an order that keeps failing is posted up to seven times.
     */
    public static final int NUMBER = 5;
    /** google 请求码、版本、商品类型 */
    public static final int GOOGLEPLAY_REQUESTCODE = 1001;
    public static final int GOOGLEPLAY_VERSION = 3;
    /**
     * "inapp" is the Play Billing product type string for one-time products.
     */
    public static final String GOOGLEPLAY_TYPE = "inapp";
    public static boolean isOpenMainPage = false;
    public static boolean isOpenOoapOrders = false;
}
