/*
 * Callback contract with four click hooks that a dialog can call on its host.
 */
package com.elnorio.mrbz.view.dialog;

public interface IProxyListener {
    void clickPublic();

    void clickCancel();

    void clickProxy();

    void clickSure();
}
