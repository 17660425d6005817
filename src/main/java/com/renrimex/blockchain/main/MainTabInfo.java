/*
 * Plain data for one main-screen tab: icons and icon URLs, title, badge text, animation name,
 * colour, code and whether its icon scales.
 */
package com.renrimex.blockchain.main;

public class MainTabInfo {
    public  int icon;
    public  int selectedIcon;
    public  String iconUrl;
    public  String selectedIconUrl;
    public  String title;
    public  String bageText;
    public  String iconAnimName;
    public  int selectedColor;
    public  String code;
    public boolean scalable;
}
