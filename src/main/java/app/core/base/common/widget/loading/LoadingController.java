/*
 * Two no-argument calls; each implementer decides what show and hide display.
 */
package app.core.base.common.widget.loading;

/**
 * 加载提示的显示与隐藏
 */
public interface LoadingController {
    void show();

    void hide();
}
