/*
 * Holds one widget's settings and editing state. The constructor's type and position together
 * decide its list view type and whether it is drawn big. The chosen date is kept as epoch
 * milliseconds and is exposed through a Calendar getter and setter.
 */
package com.alteno.wallpaper.ledongdao.widgets.bean

import android.icu.util.Calendar
import com.alteno.wallpaper.ledongdao.R
import unnamed.ItemTypeProvider

class WidgetsItem(
    var resId: Int,
    var name: String,
    var type: Int,
    var position: Int,
    var backgroundDefaultResId: Int = R.drawable.shape_fff_12,
    var takeDefaultResId1: Int = R.mipmap.widgets_edit_take_ins_big_default_1,
    var takeDefaultResId2: Int = R.mipmap.widgets_edit_take_ins_big_default_2,
) :
    ItemTypeProvider {
    var widgetId: Int = 0
    var nickname: String = ""
    var status: Int = 0
    var widgetType = 0
    var backgroundUri = ""
    var backgroundAlpha = 100
    var textColorType = 0
    var backgroundType = 0
    var themeType = 0

    // Stored as epoch milliseconds; 0 means not set
    private var selectDate: Long = 0

    var thumb: String = ""
    var writeingStr: String? = null
    var fishStr: String? = null

    var takeUri1 = ""
    var takeUri2 = ""

    var isEditNick: Boolean = false


    /**
     * Each call returns a new Calendar. When no date was set, it holds the current time. Changing
     * the returned Calendar has no effect until it is passed to setSelectDate.
     */
    fun getSelectDate(): Calendar {
        return Calendar.getInstance().apply {
            if (selectDate != 0L) {
                timeInMillis = selectDate
            }
        }
    }

    fun setSelectDate(selectDate: Calendar) {
        this.selectDate = selectDate.timeInMillis
    }


    override fun getItemType(): Int {
        // For example, type 2 with position 3 gives (2 - 1) * 6 + 3 = 9.
        return (type - 1) * 6 + position
    }

    fun isBig(): Boolean {
        return position == 2 || position == 3 || position == 6
    }
}
