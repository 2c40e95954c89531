/*
 * Lets the user name a score, edit its list of page images and save it for a course schedule.
 * initView turns the incoming extras into page maps and sets up a horizontal list whose footer
 * opens the image picker. A long press shows a page's delete icon, the icon removes the page, and
 * a tap opens a read-only preview. Submitting queues each newly added local page for upload
 * through the OSS helper and keeps existing URLs as they are. It then calls submitTrackPerm either
 * at once or from uploadCallback once every queued file has succeeded. A successful save posts an
 * event that depends on whether the score was new, then leaves the screen.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.common.v1.upload.alibabaoss.AliOssHelper;
import com.lanrerix.common.v1.upload.alibabaoss.BaseVODUploadCallback;
import com.lanrerix.common.v1.upload.alibabaoss.common.UploadStateType;
import com.lanrerix.common.v1.upload.alibabaoss.model.UploadFileInfo;
import com.lanrerix.student.R;

import com.lanrerix.common.v1.eventbus.EventBusUtils;
import com.lanrerix.common.v1.eventbus.Event;
import com.lanrerix.student.base.BaseBean;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import app.core.common.base.util.ImagePickerHelper;
import com.lanrerix.common.v1.image.loader.ImageLoader;
import com.lanrerix.common.v1.widget.loadView.LoadingDialog;
import com.lanrerix.student.data.api.ApiClient;
import app.schedule.callbacks.ScorePictureCallback;
import app.constants.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreEditorActivity extends BaseActivity {
    @BindView(R.id.et_trackTitle)
    public EditText et_trackTitle;//谱架标题
    @BindView(R.id.rv_trackList)
    public RecyclerView rv_trackList;
    @BindView(R.id.tv_sumbit)
    public TextView tv_sumbit;
    /**
     * Also the adapter's page list. In each map, img holds a URL, file path or content string;
     * del_flag shows the delete icon; isContent makes the image load as a Uri; isNew marks a local
     * file that must be uploaded before saving.
     */
    public List<Map<String, Object>> trackImages = new ArrayList<>();//乐谱
    /**
     * Rebuilt on each submit: existing URLs first, then the URLs of uploaded files appended by
     * uploadCallback. This is the list sent to the server.
     */
    public List<String> imageUrls = new ArrayList<>();//曲谱url

    public TrackAdapter trackAdapter;
    public View footerView;//追加乐谱的按钮
    public Long courseScheduleId;//课程表id

    /**
     * Null means the score has not been saved yet. initView turns a zero extra into null, the save
     * request sends it as the id, and the preview intent turns null back into 0.
     */
    public Long opermId;//曲谱id

    /**
     * Read only after a successful save of a new score, to decide whether to post one more event.
     */
    public boolean firstUpload;//是否是第一次上传曲谱
    /**
     * Upload queue shared by the submit handler and uploadCallback. It is cleared when a batch
     * ends, whether every file succeeded or one failed.
     */
    public AliOssHelper ossHelper;

    public LoadingDialog loadingDialog;

    public String opermName;
    public final BaseVODUploadCallback uploadCallback = new BaseVODUploadCallback() {

        @Override
        public boolean onUploadStarted(UploadFileInfo uploadInfo) {
            return super.onUploadStarted(uploadInfo);
        }

        @Override
        public void onUploadProgress(UploadFileInfo uploadInfo, long uploadedSize, long totalSize) {
            super.onUploadProgress(uploadInfo, uploadedSize, totalSize);
        }

        @Override
        public void onUploadSucceed(UploadFileInfo uploadInfo) {
            super.onUploadSucceed(uploadInfo);
            // Runs once per finished file, so it rescans the whole queue each time. A FAIlURE
            // anywhere aborts the batch; all SUCCESS submits; anything else means uploads are
            // still running, and nothing happens yet. For example, with three files queued, the
            // first two calls count 1 and 2 and do nothing, and the third reaches 3 and submits.
            boolean isFailed = false;
            int successCount = 0;
            for (UploadFileInfo fileInfo : ossHelper.listFiles()) {
                if (fileInfo.getStatus() == UploadStateType.FAIlURE) {
                    isFailed = true;
                    break;
                } else if (fileInfo.getStatus() == UploadStateType.SUCCESS) {
                    ++successCount;
                }
            }

            if (successCount == ossHelper.listFiles().size()) {
                // URLs are appended in queue order after the existing ones already in imageUrls.
                // New pages therefore follow old ones in the saved list, whatever their place in
                // the editor.
                for (UploadFileInfo fileInfo : ossHelper.listFiles()) {
                    String imageUrl = ossHelper.getUrl(fileInfo.getObject());
                    imageUrls.add(imageUrl);
                }
                submitTrackPerm(imageUrls);
                // Cleared after submitTrackPerm has been handed imageUrls, so the next submit
                // starts from an empty queue. The dialog stays up until the request finishes.
                ossHelper.clear();

            } else if (isFailed) {
                showToast("文件上传失败");
                ossHelper.clear();
                loadingDialog.hide();
            }

        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadInfo, String code, String message) {
            super.onUploadFailed(uploadInfo, code, message);
            // Ends the batch without a toast. The queue is emptied, so a later submit queues every
            // new page again.
            ossHelper.clear();
            loadingDialog.hide();
        }

        @Override
        public void onUploadRetryResume(UploadFileInfo uploadInfo) {
            super.onUploadRetryResume(uploadInfo);
        }
    };

    @Override
    public void initView() {
        super.initView();

        // Missing extras fall back to a default title, an empty name and 0 for the long ids.
        String title = getData.getString("title", "乐谱编辑");
        courseScheduleId = getData.getLong("courseScheduleId");
        firstUpload = getData.getBoolean("firstUpload", false);
        opermId = getData.getLong("opermId");
        // Zero means there is no existing score, so from here on null marks a score that is still
        // to be created.
        if (opermId == 0) {
            opermId = null;
        }
        opermName = getData.getString("opermName", "");
        ArrayList<String> datas = getData.getStringArrayList("data");
        for (String data : datas) {
            // Pages passed in are existing images, so every flag starts false. isNew false keeps
            // them out of the upload queue on submit.
            Map<String, Object> track = new HashMap<>();
            track.put("img", data);
            track.put("del_flag", false);
            track.put("isContent", false);
            track.put("isCut", false);
            track.put("isCompressed", false);
            track.put("isNew", false);
            trackImages.add(track);
        }
        mHeadViewHelper.setTitle(title);
        et_trackTitle.setText(opermName);
        trackAdapter = new TrackAdapter(trackImages);
        trackAdapter.setAnimationEnable(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_trackList.setLayoutManager(linearLayoutManager);
        // Inflated with the list as parent but not attached, so the adapter can show it as a
        // footer after the last page.
        footerView = getLayoutInflater().inflate(R.layout.item_course_track_footer, rv_trackList, false);
        trackAdapter.addFooterView(footerView);
        rv_trackList.setAdapter(trackAdapter);
        // Every upload event for files added to this helper arrives at uploadCallback.
        ossHelper = ApiClient.createOssHelper(uploadCallback);
        loadingDialog = new LoadingDialog(this, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_score_editor;
    }

    @Override
    public void initListener() {
        super.initListener();
        // A long press only shows the delete icon on that page. Removal waits for a click on the
        // icon. The long press is consumed, so no item click (which hides the icons) follows it.
        trackAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Map<String, Object> item = (Map<String, Object>) adapter.getItem(position);
            item.put("del_flag", true);
            ((BaseQuickAdapter<Map<String, Object>, ?>) adapter).setData(position, item);
            return true;
        });
        // A tap first hides every delete icon. It then opens the preview with all pages, the
        // tapped position and editable set to false. A blank title is replaced by a fixed preview
        // title.
        trackAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<Map<String, Object>> data = (List<Map<String, Object>>) adapter.getData();
            for (Map<String, Object> datum : data) {
                datum.put("del_flag", false);
            }
            trackAdapter.notifyDataSetChanged();

            ArrayList<String> images = new ArrayList<>();
            for (Map<String, Object> track : trackImages) {
                images.add(track.get("img").toString());
            }
            putData.putStringArrayList("data", images);
            putData.putString("title", et_trackTitle.getText().toString().trim().length() == 0 ? "曲谱预览" : et_trackTitle.getText().toString().trim());
            putData.putInt("position", position);
            putData.putBoolean("editable", false);
            putData.putLong("courseScheduleId", courseScheduleId);
            // Null is sent as 0, the value that initView maps back to null.
            putData.putLong("opermId", opermId == null ? 0L : opermId);
            putData.putString("opermName", opermName);
            goToPage(CatalogDetailsActivity.class, putData, false);
        });
        footerView.setOnClickListener(v -> {
            // Picked images are handed to ScorePictureCallback, which is given this activity.
            ImagePickerHelper.pickImages(this, new ScorePictureCallback(this));
        });
        tv_sumbit.setOnClickListener(v -> {
            // Both checks run before the dialog is shown, so a rejected submit leaves the screen
            // as it was.
            if (et_trackTitle.getText().toString().trim().length() == 0) {
                showToast("请输入曲谱名称");
                return;
            }
            if (trackImages.size() == 0) {
                showToast("请选择至少一张曲谱");
                return;
            }
            loadingDialog.show();
            // Emptied so that a submit after a failed attempt does not repeat URLs from the
            // earlier one.
            imageUrls.clear();
            // Pages flagged isNew are local files. Each is queued under a key built from the
            // schedule id, the score id (0 if new), the current time and its place in the queue,
            // so pages queued in the same millisecond get keys of their own. Other pages are
            // existing URLs and are kept as they are.
            for (Map<String, Object> trackImage : trackImages) {
                Boolean isNew = (Boolean) trackImage.get("isNew");
                String imgUrl = trackImage.get("img").toString();
                if (isNew) {
                    String fileName = "IMAGES/ASSISTANT/ANDROID/USERPERMS/C" + courseScheduleId + "_O" + (opermId == null ? 0L : opermId) + "_" + System.currentTimeMillis() + "_" + ossHelper.listFiles().size() + ".jpg";
                    ossHelper.add(imgUrl, fileName);

                } else {
                    imageUrls.add(imgUrl);
                }
            }
            // With nothing to upload the request goes out at once; otherwise it is sent later from
            // uploadCallback.
            if (ossHelper.listFiles().size() == 0) {
                submitTrackPerm(imageUrls);
            } else {
                ossHelper.start();
            }
        });
    }

    /**
     * 提交曲谱
     */
    private void submitTrackPerm(List<String> urls) {
        // The score's id, trimmed name and page URLs are nested under userPerm. A null id is sent
        // while opermId is null.
        Map<String, Object> opermRequest = new HashMap<>();
        opermRequest.put("id", opermId);
        opermRequest.put("permName", et_trackTitle.getText().toString().trim());
        opermRequest.put("permImageUrls", urls);
        Map<String, Object> params = new HashMap<>();
        params.put("courseScheduleId", courseScheduleId);
        // The session user id is parsed as a long, so a value that is not a number throws
        // NumberFormatException before any request is made.
        params.put("userId", Long.parseLong(UserSession.getUserId()));
        params.put("userType", UserSession.getUserTypeName());
        params.put("userPerm", opermRequest);
        ApiClient.service().saveUserPerm(JsonRequestBody.create(params))
                .compose(bindToLifecycle())
                .compose(RxTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                        // The dialog is hidden here, not in onSuccess, so it closes whatever the
                        // success flag says.
                        loadingDialog.hide();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // A new score posts event 1001, plus 10000001 when firstUpload is set. An
                        // edited score posts 1002 carrying the trimmed name and the URL list that
                        // was saved.
                        if (opermId == null) {
                            EventBusUtils.post(Event.create(1001));
                            if(firstUpload){
                                EventBusUtils.post(Event.create(10000001));
                            }
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("permName", et_trackTitle.getText().toString().trim());
                            map.put("urlList", urls);
                            EventBusUtils.post(Event.createWithData(1002, map));
                        }
                        // Leaves the screen only after a successful save; on failure the user
                        // stays on it and can submit again.
                        onBack();
                    }
                });
    }


    /**
     * Draws one page per row from the map list and attaches the delete icon's click handler.
     */
    public class TrackAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        public TrackAdapter(List<Map<String, Object>> data) {
            super(R.layout.item_course_track, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Map<String, Object> item) {
            // A content:// string is loaded as a Uri. Other strings (URLs, file paths) are passed
            // to the loader unchanged.
            String img = item.get("img").toString();
            // A content string is loaded as a Uri; other strings such as URLs and file paths are
            // passed to the loader unchanged.
            ImageLoader.with(ScoreEditorActivity.this.mContext)
                    .load((boolean) item.get("isContent") ? Uri.parse(img) : img)
                    .into((ImageView) helper.getView(R.id.iv_courseTrack));
            // The icon shows only while del_flag is true. A long press sets it, and any item tap
            // clears it on every page.
            helper.setVisible(R.id.iv_delete, (Boolean) item.get("del_flag"));
            helper
                    .getView(R.id.iv_delete)
                    .setOnClickListener(v -> {
                        // The position is looked up from the item at click time, because the
                        // position this row was bound at can be stale after earlier removals.
                        remove(getItemPosition(item));
                    });
        }
    }

}
