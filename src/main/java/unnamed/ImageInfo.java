package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 图片资源实体类
 */
public class ImageInfo {

    /*图片Id*/
    public final String key;
    /*图片宽度*/
    public final int width;
    /*图片高度*/
    public final int height;
    /*图片标题*/
    public final String title;
    /*图片描述*/
    public final String text;

    /*图片资源*/
    @Nullable
    public Bitmap bitmap;


    /**
     * 构造
     *
     * @param width  宽度
     * @param height 高度
     * @param title  标题
     * @param text   描述
     * @param key    图片唯一id
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ImageInfo(int width, int height, String title, String text, String key) {
        // All fields except bitmap are fixed at construction. The bitmap can be set or cleared
        // later, so readers must handle null.
        this.width = width;
        this.height = height;
        this.title = title;
        this.text = text;
        this.key = key;
    }

    /**
     * 设置Bitmap图片资源
     *
     * @param bitmap 图片资源
     */
    public void setBitmap(@Nullable Bitmap bitmap) {
        // Passing null drops the image reference. No other field changes.
        this.bitmap = bitmap;
    }

    /**
     * 获取图片描述信息
     *
     * @return 图片描述信息
     */
    public String getText() {
        return text;
    }

    /**
     * 获取图片宽度
     *
     * @return 获取图片宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取图片资源
     *
     * @return 图片资源
     */
    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取图片高度
     *
     * @return 图片高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取图片标题
     *
     * @return 图片标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取图片唯一id
     *
     * @return 图片id
     */
    public String getKey() {
        return key;
    }

}
