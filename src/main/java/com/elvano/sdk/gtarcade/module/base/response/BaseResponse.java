package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = -812595676326382403L;

	/**
	 * should fill the enclosed status in the public-status catch if protocol
	 * has been changed<br>
	 * use status in sub-class when you need to
	 */
	public static final int STATUS_SUCCESS = 0x00;
	/**
	 * token失效
	 */
	public static final int STATUS_INVALID_TOKEN = 0x0a;

	/** 未知异常码：数据库异常 */
	public static final int STATUS_DB_EXCEPTION = -1;
	/** 未知异常码：数据异常 */
	public static final int STATUS_DATA_EXCEPTION = -2;
	/** 非法提交数据---sign 验证失败 */
	public static final int STATUS_SIGN_ERROR = 1;
	/** 参数错误---其他参数错误 */
	public static final int STATUS_PARAM_ERROR = 2;
	/** 存储mobile的server异常 */
	public static final int STATUS_SERVER_SAVE_MSG_ERROR = 3;
	/** 存储手机验证码的server异常 */
	public static final int STATUS_SERVER_SAVE_CODE_ERROR = 4;
	/** 发送短信失败 */
	public static final int STATUS_SEND_CODE_ERROR = 5;
	/** 手机和验证码不匹配 */
	public static final int STATUS_MOBILE_KEY_CODE_ERROR = 6;
	/** 无效的passport */
	public static final int STATUS_PASSPORT_ERROR = 7;
	/** 网络错误 */
	public static final int STATUS_NETWORK_ERROR = 9;
	/** 发送手机验证码次数过多 */
	public static final int STATUS_EXCESS_SEND_MSG = 0x0e;
	/** 账户名已被注册-账号已存在 */
	public static final int STATUS_ACCOUNT_EXIST = 0x65;
	/** 账号未激活或者积分墙未关联 */
	public static final int STATUS_ACCOUNT_ILLEGAL = 0x66;
	/** 手机号已绑定,积分墙自动添加风控策略 */
	public static final int STATUS_MSG_ERROR = 0x0d;
	/** 手机号未绑定 通过风控策略 */
	public static final int STATUS_EXCESS_REGISTER = 0x10;
	/** 用户在短时间登录次数过多 通过风控策略 */
	public static final int STATUS_EXCESS_LOGIN = 0x0f;
	/**
	 * Decimal 17–19 follow 0x0f (15) and 0x10 (16). A new code must not reuse a value already
	 * taken in either notation.
	 */
	public static final int STATUS_CAPTCHA = 17;
	public static final int STATUS_EXCESS_SESSION = 18;

	public static final int STATUS_NEED_VERIFY = 19;

	/** 账号不存在 */
	public static final int STATUS_ACCOUNT_UNEXIST = 0xc9;
	/** 用户名或密码错误 */
	public static final int STATUS_PASSWORD_ERROR = 0x69;
	/** 账号不合法 */
	public static final int STATUS_ACCOUNT_ERROR = 0xcf;
	/** 账号已绑定 */
	public static final int STATUS_ACCOUNT_BINDED_ONE = 0xd9;
	public static final int STATUS_ACCOUNT_BINDED_TWO = 0xda;
	/** CP SDK 登录相关，Facebook 授权登录失败 */
	public static final int STATUS_FACEBOOK_LOGIN_ERROR = 666;
	/** CP SDK 登录相关，一键登录失败 */
	public static final int STATUS_GTARCADE_LOGIN_ERROR = 667;
	/** CP SDK 登录相关，OAuth plus 验签失败 */
	public static final int STATUS_GTARCADE_OAUTH_VERIFY_ERROR = 668;
	/** CP SDK 登录相关，第三方登陆 取消 */
	public static final int STATUS_OTHER_LOGIN_CANCEL = 999;
	/** CP SDK 登录相关，第三方登陆 其他错误 */
	public static final int STATUS_OTHER_LOGIN_ERROR = 998;
	/** 状态码 */
	private int status;

	/** 描述 */
	private String desc;

	public String getDesc() {
		return this.desc;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * True only for STATUS_ACCOUNT_BINDED_TWO (0xda, 218), not for STATUS_ACCOUNT_BINDED_ONE
	 * (0xd9, 217).
	 */
	public boolean isBinded() {
		return status == STATUS_ACCOUNT_BINDED_TWO;
	}

	public boolean isSuccess() {
		return this.status == STATUS_SUCCESS;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "BaseResponse{" +
				"status=" + status +
				", desc='" + desc + '\'' +
				'}';
	}
}
