package com.norralix.bigconf.interfaces;

import com.norralix.bigconf.model.DynamicMenu;

/** Implemented by the activity that hosts the home screen: opens the screen of a menu. */
public interface MenuHomeClicked {
    void clickMenuItem(DynamicMenu dynamicMenu);
}
