/*
 * Declares a login click callback that receives one int argument.
 */
package com.zalteno.ccoocity.ui.login;

public interface OneLoginClickInterface {

    /***
     *登陆接口回调监听
     */
    void loginClick(int clickNumber);
}
