/*
 * Owns the recording dialog. show builds a fresh Dialog from the dialog_recorder layout and keeps
 * its icon, level and label views. The other methods swap those views between the recording,
 * too-short and cancel displays and the current level image. Every method except show first checks
 * that a dialog exists and is showing, so calls before show or after dismiss do nothing.
 */
package com.lanrerix.common.widget.audiorecording;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.common.R;

/**
 * 录音对话框，显示录音、手指移出按钮外取消录音、录音时间过短
 */
public class DialogManager {
    public Context context;//Dialog要在父组件View中展示，需持有他们的context

    public Dialog dialog;
    public ImageView iconView;
    public ImageView voiceView;
    public TextView labelView;

    /**
     * Holds only the context; no dialog exists until show runs.
     */
    public DialogManager(Context context){
        this.context = context;
    }

    /**
     * Each call inflates a new view and Dialog and replaces the stored references.
     */
    public void show(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
        dialog = new Dialog(context, R.style.Theme_AudioDialog);
        dialog.setContentView(view);
        iconView = dialog.findViewById(R.id.iv_dialog_icon);
        voiceView = dialog.findViewById(R.id.iv_dialog_voice);
        labelView = dialog.findViewById(R.id.tv_dialog_label);
        dialog.show();
    }

    public void dismiss(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            // Clearing the reference after a real dismiss is what turns later update calls into
            // no-ops.
            dialog = null;
        }
    }

    public void showRecording(){
        if (dialog != null && dialog.isShowing()){
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.recorder);
            // Switching back to recording restarts the level image at v1.
            voiceView.setImageResource(R.mipmap.v1);
            labelView.setText(R.string.str_dialog_recording);
        }
    }

    public void showTooShort(){
        if (dialog != null && dialog.isShowing()){
            iconView.setVisibility(View.VISIBLE);
            // The level image is hidden for the too-short and cancel displays; updateVolume makes
            // it visible again.
            voiceView.setVisibility(View.GONE);
            iconView.setImageResource(R.mipmap.voice_to_short);
            labelView.setText(R.string.str_dialog_recorder_too_short);
        }
    }

    public void showCancel(){
        if (dialog != null && dialog.isShowing()){
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            iconView.setImageResource(R.mipmap.cancel);
            labelView.setText(R.string.str_dialog_record_cancel);
        }
    }

    public void updateVolume(int level){
        if(dialog != null && dialog.isShowing()){
            voiceView.setVisibility(View.VISIBLE);
            // The name is v followed by the level, so level 4 looks up v4; getIdentifier gives 0
            // when no mipmap has that name.
            int resId = context.getResources().getIdentifier("v"+level,"mipmap", context.getPackageName());//getIdentifier：根据传参结合指定包名获取图片ID
            voiceView.setImageResource(resId);
        }
    }
}
