/*
 * Attaches one menu node under its parent in an existing menu tree by walking the list depth first
 * and rebuilding child lists from the recursive result.
 */
package com.finance.adaptive.toolkit;

import com.finance.common.bean.MenuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：菜单生产工具包
 * 
 */
public class MenuUtil implements Serializable {

    private static final long serialVersionUID = 1950300498069453184L;

    /**
     * 方法描述：菜单树生成工具
     */
    public List<MenuBean> initMenu(List<MenuBean> menuList, MenuBean menuLi, String mainCode) {
        List<MenuBean> menuLiList = new ArrayList<MenuBean>();
        MenuBean menuFre = null;
        for (MenuBean menu : menuList) {
            menuFre = menu;
            // A matching entry takes the node and is not searched further, while entries with no
            // children are kept as they are.
            if (menuLi.getParent().equals(menu.getCode())) {
                menuFre.addMenuList(menuLi);
            } else {
                if (menu.getMenuList() != null && menu.getMenuList().size() > 0) {
                    menuFre.setMenuList(initMenu(menu.getMenuList(), menuLi, mainCode));
                }
            }
            menuLiList.add(menuFre);
        }
        return menuLiList;
    }
}
