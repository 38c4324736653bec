/*
 * Plain holder for a menu shortcut whose fields all have a getter and a setter and nothing
 * derived. Strings start as "" and ints as 0. id_nav must be set by whoever builds it, unlike
 * Menu, which computes it from content.
 */
package com.norralix.bigconf.model;

/** A menu shortcut handed to the host activity, which opens the screen of id_nav. */
public class DynamicMenu {
    private String icon = "";
    private int id;
    private String name = "";
    private int id_nav;
    private int id_page;
    private String content = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId_nav() {
        return id_nav;
    }

    public void setId_nav(int id_nav) {
        this.id_nav = id_nav;
    }

    public int getId_page() {
        return id_page;
    }

    public void setId_page(int id_page) {
        this.id_page = id_page;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
