/*
 * Shared constants for the SDK: fully qualified class names of its model classes, string keys,
 * preference and database names, logging names and a version string. Three boolean flags named for
 * Facebook, Twitter and Google sit alongside them. Each static final String here is a constant
 * expression, so Java copies its value into every class that uses it at compile time. Changing a
 * value therefore requires recompiling those classes as well, or they keep the old text.
 */
package com.elvano.sdk.gtarcade.constant;

public final class Constants {

    /**
     * fragment model
     */
    public static final String LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginModel";
    /**
     * Class names are held as plain strings, so the compiler does not check them. Moving or
     * renaming a model class without updating its string here leaves a name that matches no class,
     * and nothing fails at build time.
     */
    public static final String GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModel";
    public static final String REGISTER_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterModel";
    public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterCaptchaModel";
    public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.module.login.VerifyModel";
    public static final String BIND_EMAIL_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel";
    public static final String BIND_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel";
    public static final String BIND_SUCCESS_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel";
    public static final String WEB_UPLOAD_MODEL = "com.elvano.sdk.gtarcade.module.web.UploadModel";
    public static final String WEB_PER_PICTURE_MODEL = "com.elvano.sdk.gtarcade.module.web.PerPictureModel";
    public static final String LOGIN_OAUTH_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginOauthModel";
    public static final String GUEST_UPGRADE_MODEL = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModel";
    public static final String GUEUST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel";
    public static final String GUEST_UPGRADE_BINDED = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel";
    public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel";
    public static final String BULLETIN_MODEL = "com.elvano.sdk.gtarcade.module.login.BulletinModel";
    public static final String WEB_MODEL = "com.elvano.sdk.gtarcade.module.web.WebModel";
    public static final String PERMISSION_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountModel";
    public static final String PERMISSION_ACCOUNT_GUIDE_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel";
    public static final String PERMISSION_SDCARD_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardModel";
    public static final String PERMISSION_SDCARD_EXT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel";
    public static final String FORGOT_PASSWORD_MODEL = "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModel";
    public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.module.exit.LogoutModel";
    public static final String PASSWORD_SETTINGS_MODEL = "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel";
    public static final String SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.base.sendcode.SendCodeModel";
    /**
     * button bar
     */
    public static final String KEY_ACTION = "login_action";
    /**
     * The value string, spelling included, is what identifies an entry. Code that writes a value
     * and code that reads it back should both refer to the same constant rather than retyping the
     * text.
     */
    public static final String KEY_CONNTROLLER_ID = "conntroller_id";
    /**
     * string
     */
    public static final String KEY_SHOW_CLOSE = "show_close";
    public static final String KEY_TEXT_BUTTON = "button_text";
    public static final String KEY_TEXT_CONTENT = "content";
    public static final String KEY_DIALOG_STYLE = "theme_dialog";
    public static final String KEY_VERIFY_TITLE = "title";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_SEND_CODE_TYPE = "type";
    public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
    /**
     * KEY_CONFIG and PREFERENCE_CONFIG are different strings even though both mention config, so
     * one cannot stand in for the other.
     */
    public static final String KEY_CONFIG = "gtarcade_config";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_HTML = "html";
    public static final String KEY_WEB_URL = "url";
    public static final String KEY_WEB_TITLE = "web_title";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_IS_SELF_SINGLE_LOGIN = "is_self_single_login";
    public static final String KEY_LOGIN_FLAG = "login_flag";
    /**
     * These keys use camel case while the ones above use underscores. Each must be matched exactly
     * as written, because a key spelled in the other style is a different string.
     */
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_LINK_TYPE = "link_type";
    public static final String KEY_LANGUAGE_DIR = "language_dir";
    public static final String KEY_ACCOUNT_TYPE_NAME = "account_type_name";
    public static final String KEY_CLASS = "class";
    /**
     * preference
     */
    public static final String PREFERENCE_CONFIG = "yz_grarcade_config";
    /**
     * The three preference names differ only in their last word. Changing any of them yields a new
     * name, and nothing carries over values kept under the old one.
     */
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";
    /**
     * sdk数据库名称
     */
    public static final String DB_NAME = "yz_grarcade.db";
    /**
     * Elvano string constant
     */
    public static final int RESULT_TWITTER = 1211;
    public static final String LOGIN_TYPE = "loginType";
    /**
     * Unlike the rest of the class, these three flags are not final. Any code can change them at
     * run time, every reader sees the current shared value, and each starts as true.
     */
    public static boolean FACEBOOK_VISIBILITY = true;
    public static boolean TWITTER_VISIBILITY = true;
    public static boolean GOOGLE_VISIBILITY = true;
    /**
     * Log constant
     */
    public static final String LOG_LOGIN_SUCCESS= "YZ_GTASDK_LoginSuccess";
    /**
     * Each value is a fixed name, and changing one changes what every caller records under that
     * constant. Because the values are inlined, callers compiled earlier keep emitting the old
     * name.
     */
    public static final String LOG_LOGOUT_SUCCESS= "YZ_GTASDK_LogoutSuccess";
    public static final String LOG_FACEBOOK_LOGIN= "YZ_GTASDK_FacebookLogin";
    public static final String LOG_TWITTER_LOGIN= "YZ_GTASDK_TwitterLogin";
    public static final String LOG_GOOGLE_LOGIN= "YZ_GTASDK_GoogleLogin";
    public static final String LOG_ACCOUNT_REGIESTER= "YZ_GTASDK_CommonAccountRegister";
    public static final String LOG_GUEST_LOGIN= "YZ_GTASDK_GuestLogin";

    /**
     * Event tracking label
     */
    public static final String EVENT_LABEL= "ElvanoSDK";

    /**
     * Because this is a constant expression, the version string is copied into callers at compile
     * time. A class built against an earlier Constants keeps reporting the earlier value until it
     * is rebuilt.
     */
    public final static String SDK_VERSION = "1.7.3";
}
