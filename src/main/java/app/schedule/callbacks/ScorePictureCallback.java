/*
 * Receives the images picked in the picture selector for the score editor and appends one map per
 * image to the activity's track adapter. Cancelling only logs.
 */
package app.schedule.callbacks;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lanrerix.student.classSchedule.ui.activitys.ScoreEditorActivity;

import app.common.utils.JsonUtil;
import com.lanrerix.common.core.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScorePictureCallback implements OnResultCallbackListener<LocalMedia> {
    public final ScoreEditorActivity activity;

    public ScorePictureCallback(ScoreEditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel() {
        LogUtils.info("曲谱选择已取消！");
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        LogUtils.debug("PictureSelector:" + JsonUtil.toJson(result));
        for (LocalMedia media : result) {
            String path;
            // Path choice: cut only gives the cut path, compressed (cut or not) gives the compress
            // path, and anything else gives the original. For example, an image that was both cut
            // and compressed skips this branch and uses the compress path.
            if (media.isCut() && !media.isCompressed()) { // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) { // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else { // 原图
                path = media.getPath();
            }
            // del_flag false and isNew true mark the row as newly added and not deleted. isContent
            // records whether the path is a content URI, as PictureMimeType judges it.
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("img", path);
            dataMap.put("del_flag", false);
            dataMap.put("isContent", PictureMimeType.isContent(path));
            dataMap.put("isCut", media.isCut());
            dataMap.put("isCompressed", media.isCompressed());

            dataMap.put("isNew", true);
            // One addData call is made per selected image, so picking three images adds three
            // rows.
            activity.trackAdapter.addData(dataMap);
        }
    }
}
