/*
 * Keeps a catalogue of widget templates and a persisted list of widget instances, and turns an
 * instance's settings into drawables, colours and image resources. The instance list lives as one
 * Gson JSON string under the "widgets_list" key. Every reader parses the whole string, and every
 * writer goes through setWidgetList, which rewrites it. insertWidget puts new entries at index 0.
 * getWidgetPath relies on that order to bind the newest unbound entry (widgetId 0) to a widget id
 * on first lookup, while templates are found in defaultWidgets by their type and position pair.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.app.MyApplication
import com.alteno.wallpaper.ledongdao.widgets.bean.WidgetsItem

/**
 * Holds 30 templates, one for each type 1 to 5 crossed with position 1 to 6. The arguments after
 * the name are the default background resource and up to two default photo resources, in the order
 * newWidgetsItem copies them. Lookups search by type and position, so a second entry with an
 * existing pair is never found, and removing a pair makes those lookups throw.
 */
val defaultWidgets = mutableListOf(
    WidgetsItem(R.mipmap.widgets_remen_cal_sm, "日历小", 1, 1),
    WidgetsItem(R.mipmap.widgets_remen_cal_big, "日历大", 1, 2),
    WidgetsItem(R.mipmap.widgets_remen_moon_big, "月相时钟大", 1, 3, R.drawable.shape_000_12),
    WidgetsItem(R.mipmap.widgets_remen_moon_sm, "月相时钟小", 1, 4, R.drawable.shape_000_12),
    WidgetsItem(R.mipmap.widgets_remen_katong_sm, "卡通拼图小", 1, 5, R.mipmap.widgets_edit_remen_katong_bg_sm),
    WidgetsItem(R.mipmap.widgets_remen_katong_big, "卡通拼图大", 1, 6, R.mipmap.widgets_edit_remen_katong_bg_big),
    WidgetsItem(R.mipmap.widgets_day_rab_sm, "兔子纪念日小", 2, 1, R.mipmap.widgets_edit_day_rab_bg_sm),
    WidgetsItem(R.mipmap.widgets_day_rab_big, "兔子纪念日大", 2, 2, R.mipmap.widgets_edit_day_rab_bg_big),
    WidgetsItem(R.mipmap.widgets_day_countdown_big, "倒计时大", 2, 3, R.mipmap.widgets_edit_day_countdown_bg_big),
    WidgetsItem(R.mipmap.widgets_day_countdown_sm, "倒计时小", 2, 4, R.mipmap.widgets_edit_day_countdown_bg_sm),
    WidgetsItem(R.mipmap.widgets_day_commemoration_sm, "纪念日小", 2, 5, R.drawable.shape_fff2f2_12),
    WidgetsItem(R.mipmap.widgets_day_commemoration_big, "纪念日大", 2, 6, R.drawable.shape_fff2f2_12),
    WidgetsItem(R.mipmap.widgets_take_ins_sm, "ins风小", 3, 1, R.mipmap.widgets_edit_take_ins_bg_sm, R.mipmap.widgets_edit_take_ins_sm_default_1),
    WidgetsItem(
        R.mipmap.widgets_take_ins_big, "ins风大", 3, 2, R.mipmap.widgets_edit_take_ins_bg_big, R.mipmap.widgets_edit_take_ins_big_default_1,
        R.mipmap.widgets_edit_take_ins_big_default_2
    ),
    WidgetsItem(
        R.mipmap.widgets_take_pet_big, "欢乐萌宠大", 3, 3, R.mipmap.widgets_edit_take_pet_bg_big, R.mipmap.widgets_edit_take_pet_big_default_1,
        R.mipmap.widgets_edit_take_pet_big_default_2
    ),
    WidgetsItem(R.mipmap.widgets_take_pet_sm, "欢乐萌宠小", 3, 4, R.mipmap.widgets_edit_take_pet_bg_sm, R.mipmap.widgets_edit_take_pet_sm_default_1),
    WidgetsItem(R.mipmap.widgets_take_good_sm, "美好瞬间小", 3, 5, R.mipmap.widgets_edit_take_good_bg_sm, R.mipmap.widgets_edit_take_good_sm_default_1),
    WidgetsItem(
        R.mipmap.widgets_take_good_big, "美好瞬间大", 3, 6, R.mipmap.widgets_edit_take_good_bg_big, R.mipmap.widgets_edit_take_good_big_default_1,
        R.mipmap.widgets_edit_take_good_big_default_2
    ),
    WidgetsItem(R.mipmap.widgets_fish_gdwl_sm, "功能无量小", 4, 1, R.mipmap.widgets_edit_fish_gdwl_bg_sm),
    WidgetsItem(R.mipmap.widgets_fish_gdwl_big, "功能无量大", 4, 2, R.mipmap.widgets_edit_fish_gdwl_bg_big),
    WidgetsItem(R.mipmap.widgets_fish_gmwz_big, "光芒万丈大", 4, 3, R.mipmap.widgets_edit_fish_gmwz_bg_big),
    WidgetsItem(R.mipmap.widgets_fish_gmwz_sm, "光芒万丈小", 4, 4, R.mipmap.widgets_edit_fish_gmwz_bg_sm),
    WidgetsItem(R.mipmap.widgets_fish_saibo_sm, "赛博木鱼小", 4, 5, R.mipmap.widgets_edit_fish_saibo_bg_sm),
    WidgetsItem(R.mipmap.widgets_fish_saibo_big, "赛博木鱼大", 4, 6, R.mipmap.widgets_edit_fish_saibo_bg_big),
    WidgetsItem(R.mipmap.widgets_cal_dgr_sm, "打工人一周小", 5, 1),
    WidgetsItem(R.mipmap.widgets_cal_dgr_big, "打工人一周大", 5, 2),
    WidgetsItem(R.mipmap.widgets_cal_keai_big, "可爱日历大", 5, 3, R.mipmap.widgets_edit_cal_keai_bg_big),
    WidgetsItem(R.mipmap.widgets_cal_keai_sm, "可爱日历小", 5, 4, R.mipmap.widgets_edit_cal_keai_bg_smg),
    WidgetsItem(R.mipmap.widgets_cal_banz_sm, "搬砖日历小", 5, 5, R.drawable.shape_fff4e7_12),
    WidgetsItem(R.mipmap.widgets_cal_banz_big, "搬砖日历大", 5, 6, R.drawable.shape_fff4e7_12),

    )

/// 获取所有的组件

fun getWidgetList(): MutableList<WidgetsItem> {
    val widgetsListStr = getMmkvString("widgets_list")
    // Returns a fresh empty ArrayList when nothing is stored, so callers such as insertWidget can
    // add to it and write it back.
    if (TextUtils.isEmpty(widgetsListStr)) {
        return ArrayList<WidgetsItem>()
    }
    // The TypeToken keeps the element type at run time; without it Gson would build maps instead
    // of WidgetsItem objects.
    val type = object : TypeToken<MutableList<WidgetsItem>>() {}.type
    val widgetsItemList= Gson().fromJson<MutableList<WidgetsItem>>(
        widgetsListStr, type
    )
    return widgetsItemList
}

fun getWidgetIds(): MutableList<WidgetsItem> {
    val widgetsListStr = getMmkvString("widgets_list")
    if (TextUtils.isEmpty(widgetsListStr)) {
        return ArrayList<WidgetsItem>()
    }
    val type = object : TypeToken<MutableList<WidgetsItem>>() {}.type
    val widgetsItemList = Gson().fromJson<MutableList<WidgetsItem>>(
        widgetsListStr, type
    )
    // Keeps only entries already bound to a widget id; getWidgetPath treats widgetId 0 as not yet
    // bound.
    return widgetsItemList.filter { it.widgetId>0 } as MutableList<WidgetsItem>
}

fun getWidgetFishStr(widgetId: Int): String {
    val widgetsListStr = getMmkvString("widgets_list")
    if (TextUtils.isEmpty(widgetsListStr)) {
        return ""
    }
    val type = object : TypeToken<MutableList<WidgetsItem>>() {}.type
    val widgetsItemList = Gson().fromJson<MutableList<WidgetsItem>>(
        widgetsListStr, type
    )
    // When several entries share the id, the first one, the most recently inserted, is used; a
    // missing entry and a null fishStr both give an empty string.
    val filter =
        widgetsItemList.firstOrNull { it.widgetId == widgetId } ?: return ""
    return filter.fishStr ?: ""
}

fun getWidgetPath(widgetId: Int, clickIndex: Int): String {
    val widgetsListStr = getMmkvString("widgets_list")
    if (TextUtils.isEmpty(widgetsListStr)) {
        return ""
    }
    val type = object : TypeToken<MutableList<WidgetsItem>>() {}.type
    val widgetsItemList = Gson().fromJson<MutableList<WidgetsItem>>(
        widgetsListStr, type
    )
    // With no entry bound to widgetId, only the head of the list is considered, and only if it is
    // still unbound with widgetId 0; every other case returns an empty string.
    val filter =
        widgetsItemList.firstOrNull { it.widgetId == widgetId } ?: return if (widgetsItemList[0].widgetId == 0) {
            val widgetsItem = widgetsItemList[0]
            // 最新添加的组件尚未绑定时，按类型和位置匹配
            val isMatch = when (clickIndex) {
                // Odd clickIndex n needs type (n + 1) / 2 at position 1, 4 or 5, and even n needs
                // type n / 2 at position 2, 3 or 6. For example, clickIndex 6 accepts a type 3
                // head item at position 3 but not one at position 4.
                1 -> widgetsItem.type == 1 && (widgetsItem.position == 1 || widgetsItem.position == 4 || widgetsItem.position == 5)
                2 -> widgetsItem.type == 1 && (widgetsItem.position == 2 || widgetsItem.position == 3 || widgetsItem.position == 6)
                3 -> widgetsItem.type == 2 && (widgetsItem.position == 1 || widgetsItem.position == 4 || widgetsItem.position == 5)
                4 -> widgetsItem.type == 2 && (widgetsItem.position == 2 || widgetsItem.position == 3 || widgetsItem.position == 6)
                5 -> widgetsItem.type == 3 && (widgetsItem.position == 1 || widgetsItem.position == 4 || widgetsItem.position == 5)
                6 -> widgetsItem.type == 3 && (widgetsItem.position == 2 || widgetsItem.position == 3 || widgetsItem.position == 6)
                7 -> widgetsItem.type == 4 && (widgetsItem.position == 1 || widgetsItem.position == 4 || widgetsItem.position == 5)
                8 -> widgetsItem.type == 4 && (widgetsItem.position == 2 || widgetsItem.position == 3 || widgetsItem.position == 6)
                9 -> widgetsItem.type == 5 && (widgetsItem.position == 1 || widgetsItem.position == 4 || widgetsItem.position == 5)
                10 -> widgetsItem.type == 5 && (widgetsItem.position == 2 || widgetsItem.position == 3 || widgetsItem.position == 6)
                else -> false
            }
            if (isMatch) {
                // Binding the id and saving the whole list means the next call for this widgetId
                // finds the entry by id and skips this matching.
                widgetsItem.widgetId = widgetId
                setWidgetList(widgetsItemList)
                widgetsItem.thumb
            } else ""
        } else ""
    return filter.thumb
}

fun getWidgetsItem(type: Int, position: Int): WidgetsItem {
    // Returns the shared template object itself, so changing its fields changes defaultWidgets;
    // the !! throws when no template has this pair.
    return defaultWidgets.find { it.position == position && it.type == type }!!
}
/// 插入组建最上面

fun insertWidget(item: WidgetsItem) {
    val mutableList = getWidgetList()
    // Index 0 keeps the newest widget at the head, which getWidgetPath checks when an id is not
    // yet bound.
    mutableList.add(0,item)
    setWidgetList(mutableList)
}

fun newWidgetsItem(type: Int, position: Int): WidgetsItem {
    // Throws, as getWidgetsItem does, for a type and position pair with no template.
    val widgetsItem = defaultWidgets.find { it.position == position && it.type == type }!!
    // Builds a new object from the template's seven constructor values, so later edits to the
    // result never reach defaultWidgets.
    return WidgetsItem(
        widgetsItem.resId,
        widgetsItem.name,
        widgetsItem.type,
        widgetsItem.position,
        widgetsItem.backgroundDefaultResId,
        widgetsItem.takeDefaultResId1,
        widgetsItem.takeDefaultResId2
    ) /// 其他参数使用默认值
}

fun setWidgetList(widgetList: MutableList<WidgetsItem>) {
    // An empty list is stored as an empty string, which getWidgetList reads as no widgets.
    if (widgetList.isEmpty()) {
        setMmkv("widgets_list", "")
        return
    }
    // 限制大小
    if (widgetList.size >= 200) {
        // Drops one entry from the tail, the oldest under insertWidget's ordering, only when the
        // size reaches 200. Inserting into a stored list of 199 gives 200, which is cut back to
        // 199 before saving.
        widgetList.removeLast()
    }
    val toJson = Gson().toJson(
        widgetList
    )
    setMmkv("widgets_list", toJson)
}

///组件相关配置

// 获取背景

fun getDrawable(item: WidgetsItem): Drawable {
    // Any backgroundType outside 0 to 9 reaches the null branch, and the trailing !! throws a
    // NullPointerException.
    return when (item.backgroundType) {
        //表示自带
        0 -> {
            (ContextCompat.getDrawable(
                MyApplication.appContext(),
                item.backgroundDefaultResId
            ) ?: GradientDrawable().apply {
                // Built only when ContextCompat returns null for backgroundDefaultResId; either
                // way the alpha below is applied to the result.
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#ffffff"))
            }).apply {
                // backgroundAlpha is read as a percentage. 100 gives 255, 50 gives (0.5 *
                // 255).toInt() = 127, and 0 gives a fully transparent drawable.
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        //表示外部
        1 -> {
            // Uri.parse(...).path keeps only the path part of the stored URI, and that path is
            // decoded as a file into a bitmap drawable with rounded corners.
            RoundedBitmapDrawableFactory.create(
                MyApplication.appContext().resources,
                Uri.parse(item.backgroundUri).path.toString()
            ).apply {
                cornerRadius = dp2px(12f)
                this.alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        //表示透明
        2 -> {
            // Unlike the solid-colour types, this branch ignores backgroundAlpha, since its fill
            // colour already has zero alpha.
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#00ffffff"))
            }
        }

        // Types 3 to 9 differ only in fill colour, and each scales backgroundAlpha the same way as
        // type 0.
        3 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#ffffff"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        4 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#000000"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        5 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#FF67D4"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        6 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#0097FF"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        7 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#37D578"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        8 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#FF8F00"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }
        9 -> {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp2px(12f)
                setColor(Color.parseColor("#BC57FF"))
                alpha = ((item.backgroundAlpha / 100.0f) * 255).toInt()
            }
        }

        else -> null
    }!!
}


fun getTakeDrawable(takeIndex: Int, item: WidgetsItem): Drawable {
    // takeIndex selects one of two photo slots; any other value makes the trailing !! throw.
    return when (takeIndex) {
        1 -> {
            // A user photo URI in the slot takes priority; otherwise the template's default
            // resource for that slot is loaded.
            if (item.takeUri1.isNotEmptyOrNull()) {
                RoundedBitmapDrawableFactory.create(
                    MyApplication.appContext().resources,
                    Uri.parse(item.takeUri1).path.toString()
                ).apply {
                    cornerRadius = dp2px(12f)
                }
            } else {
                // If ContextCompat returns null here, the !! after the when throws as well.
                ContextCompat.getDrawable(MyApplication.appContext(), item.takeDefaultResId1)
            }
        }

        2 -> {
            if (item.takeUri2.isNotEmptyOrNull()) {
                RoundedBitmapDrawableFactory.create(
                    MyApplication.appContext().resources,
                    Uri.parse(item.takeUri2).path.toString()
                ).apply {
                    cornerRadius = dp2px(12f)
                }
            } else {
                ContextCompat.getDrawable(MyApplication.appContext(), item.takeDefaultResId2)
            }
        }

        else -> null
    }!!
}


fun getTextColor(index: Int): Int {
    // This index numbering does not follow getDrawable's backgroundType: text index 3 is #FF67D4,
    // which is backgroundType 5 there.
    val color = when (index) {
        1 -> "#ffffff"
        2 -> "#000000"
        3 -> "#FF67D4"
        4 -> "#0097FF"
        5 -> "#FF8F00"
        6 -> "#BC57FF"
        7 -> "#37D578"
        else -> {
            ""
        }
    }
    // Unknown indexes return 0 rather than throwing, and 0 as an ARGB int is fully transparent
    // black.
    return if (color.isNullOrEmpty()) 0 else Color.parseColor(color)
}

// 鱼 和鱼的背景图主题
fun getThemeResId(themeIndex: Int): Int = when (themeIndex) {
    // Theme indexes outside 1 to 5 return 0, which is not a valid resource id.
    1 -> R.mipmap.widgets_edit_fish_gmwz_theme_1
    2 -> R.mipmap.widgets_edit_fish_gdwl_theme_2
    3 -> R.mipmap.widgets_edit_fish_diangan_theme_3
    4 -> R.mipmap.widgets_edit_fish_xingg_theme_4
    5 -> R.mipmap.widgets_edit_fish_saibo_theme_5
    else -> 0
}

// 获取星期对应的图片
fun getWeekResId(week: String): Int {
    // Matches only these exact weekday label strings. The two weekend labels share one image, and
    // any other string gives 0.
    return when (week) {
        "周一" -> R.mipmap.widgets_edit_cal_dgr_week_1
        "周二" -> R.mipmap.widgets_edit_cal_dgr_week_2
        "周三" -> R.mipmap.widgets_edit_cal_dgr_week_3
        "周四" -> R.mipmap.widgets_edit_cal_dgr_week_4
        "周五" -> R.mipmap.widgets_edit_cal_dgr_week_5
        "周六", "周日" -> R.mipmap.widgets_edit_cal_dgr_week_6
        else -> 0
    }
}
