/*
 * An OAuth authentication provider set to the authentication type "admin".
 */
package com.dorrano.framework.security;

public class AdminAuthenticationProvider extends OAuthAuthenticationProvider {

    public AdminAuthenticationProvider(){
        authType="admin";
    }
}
