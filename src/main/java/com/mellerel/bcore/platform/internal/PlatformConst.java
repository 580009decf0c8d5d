package com.mellerel.bcore.platform.internal;

/**
 * Constants of the platform.
 */
public class PlatformConst {

    /**
     * The platform's RSA-2048 public key (Base64 X.509) that encrypts the login data; the server
     * holds the private half.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAz8VKH3r7gqO6iefLuOndknNDo4u7S66gkyrSRJXK6fE/UEtxQr9kBR2s7zwRrU09vLkVdORJhW14lHXeAdtqEgWhjrSpRIftfr3fh7yEidx11d28rW5vL4oTUaMt9YuH5E1D7YwlDvNSLFCmCNIpILtgmfvRvUD2F6W2sgcCxZOOXUhMhw6lUpwq9k4akR9zND0HNvyo5UUGu6SBJCnzwzI78kpp8qzKDcezUuzNcPF7JT5qLlsGVpHFu4Tdpe2eaO0PBSVgj2/MHsiISU4yBb4LOQcO8YxIhS9LYN/9T6fJ+N0Ty/qlZoEfIeMATtUqRs0z96cIS12LqbGHLFzCpwIDAQAB";
}
