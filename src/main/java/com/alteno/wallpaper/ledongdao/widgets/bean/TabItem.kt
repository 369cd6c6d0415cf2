/*
 * Holds a tab's type code, title and selection flag, which starts unselected.
 */
package com.alteno.wallpaper.ledongdao.widgets.bean

class TabItem(var type: Int, var title: String?, var isSelected: Boolean = false)
