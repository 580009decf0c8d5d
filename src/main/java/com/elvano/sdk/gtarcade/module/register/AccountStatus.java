/*
 * Holds the result of an account check. Its integer flags are read as booleans, where only exactly
 * 1 counts as true, so 0, an unset field or any other value reads as false.
 */
package com.elvano.sdk.gtarcade.module.register;

/**
 * 账号状态
 */
public class AccountStatus {

    private String mobile;

    private int isMobile;

    private int exist;

    private int isBind;

    public String getMobile() {
        return mobile;
    }

    public boolean hasBind() {
        return isBind == 1;
    }

    public boolean isExist() {
        return exist == 1;
    }

    public boolean isMobile() {
        return isMobile == 1;
    }

    public void setBind(int isBind) {
        this.isBind = isBind;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public void setIsMobile(int isMobile) {
        this.isMobile = isMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
