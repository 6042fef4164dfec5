/*
 * Shows two buttons; a click on either posts a toggle message carrying a Boolean to the hosting
 * PlayActivity's handler. The buttons are found and wired in onViewCreated, after
 * createContentView has inflated the layout. If the host is not a PlayActivity, or is finishing, a
 * click sends nothing.
 */
package cn.alriria.livetv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.PlayActivity;

public class RoomSettingFragment extends BaseFragment implements View.OnClickListener{
    private Button openButton;
    private Button closeButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.l_fragment_room_setting, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openButton = view.findViewById(R.id.danmu_open);
        closeButton = view.findViewById(R.id.danmu_close);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    /**
     * openButton is only set once onViewCreated has run, so a call made before that does nothing.
     */
    public void focusOpenButton(){
        if (openButton != null) {
            openButton.requestFocus();
        }
    }
    @Override
    public void onClick(View v) {
        // The open button sends true and the close button sends false, whatever the variable's
        // name says, so the receiver must read msg.obj with that mapping. Any other id keeps true,
        // but only these two buttons have this listener.
        boolean closeDanmu = true;
        switch (v.getId()) {
            case R.id.danmu_open:
                closeDanmu = true;
                break;
            case R.id.danmu_close:
                closeDanmu = false;
                break;
        }

        Activity hostActivity = getHostActivity();
        if (hostActivity != null && !hostActivity.isFinishing()) {
            if (hostActivity instanceof PlayActivity) {
                PlayActivity playActivity = (PlayActivity) hostActivity;
                Message msg = playActivity.getMessageHandler().obtainMessage();
                msg.obj = closeDanmu;
                // message telling PlayActivity to switch danmu on or off
                msg.what = PlayActivity.MSG_DANMAKU_TOGGLE;
                playActivity.getMessageHandler().sendMessage(msg);
            }
        }
    }
}
