package com.elnorio.mrbz.advertissdk;

/**
 * Splash ad callbacks; startNext leaves the splash screen.
 */
public interface IStartNext {
    void startNext();

    void onAdShow(boolean isShow);

    void onAdClick();
}
