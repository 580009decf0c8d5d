/*
 * Server response for the init configuration: fastjson fills config from the JSON "data" array,
 * and the framework's database annotations store it in the "config" table keyed by id. The string
 * constants name configuration keys and are not read in this class.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Table(name = "config")
public class ConfigResponse extends BaseResponse {

	private static final long serialVersionUID = 2588959691355355419L;
	@Id
	private int id;

	@JSONField(name = "data")
	private List<InitConfig> config;

	public static final String REGISTER = "contractUrl";

	public static final String FORGET_PSW = "forgotpwdUrl";

	public static final String SUPPORT = "supportUrl";

	public static final String ACCOUNT_PROTECT = "protectStatus";

	public static final String LOGIN = "loginStatus";

	public List<InitConfig> getConfig() {
		return this.config;
	}

	public int getId() {
		return id;
	}

	public void setConfig(List<InitConfig> config) {
		this.config = config;
	}

	public void setId(int id) {
		this.id = id;
	}
}
