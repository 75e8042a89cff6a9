/*
 * View manager that gives React Native a LinearLayout wrapping one TextView with fixed sample
 * text. The fontPath prop replaces that text's typeface from a font file, and one direct event is
 * registered for each AdEvent constant.
 */
package com.talnedex.module.wordart;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.ad.common.AdEvent;

import java.io.File;
import java.util.Map;

//声明ViewManager类，此类允许我们传递RN的js端属性到原生android view
public class WordArtManager extends SimpleViewManager<LinearLayout> {
    /**
     * One field is shared by all views and each createViewInstance overwrites it, so setFontPath
     * styles the TextView inside container instead.
     */
    TextView textView;
    /**
     * Overwritten by each createViewInstance call and used only as the Toast context when a font
     * file is missing.
     */
    private ThemedReactContext themedReactContext;

    @Override
    public String getName() {
        return "WordArtManager";
    }

    /**
     * 用于向RN暴露返回我们要渲染的原生view。
     */
    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        themedReactContext = reactContext;
        textView = new TextView(reactContext);
        textView.setText("华康少女字体");
        LinearLayout linearLayout = new LinearLayout(reactContext);
        // The TextView must be the first child, because setFontPath reaches it at index 0.
        linearLayout.addView(textView);
        return linearLayout;
    }


    /**
     * 设置字体文件路径，文件不存在时弹出提示
     */
    @ReactProp(name = "fontPath")
    public void setFontPath(LinearLayout container, String path) {
        File file = new File(path);
        // A missing file shows a long Toast and leaves the current typeface in place.
        if (file.exists()) {
            Typeface typeFace = Typeface.createFromFile(file);
            ((TextView) container.getChildAt(0)).setTypeface(typeFace);
        } else {
            Toast.makeText(themedReactContext, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 全局暴露事件
     * registrationName 为js端对应的属性名
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // 对应枚举类型，优雅地进行管理
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent event : AdEvent.values()) {
            // Each constant's toString() serves as both the event key and its registrationName, so
            // a constant that prints as X maps to X with registrationName X.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }


}
