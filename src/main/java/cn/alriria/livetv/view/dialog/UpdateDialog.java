/*
 * Version-upgrade dialog built on CustomDialog. Its content is one inflated layout with a focused
 * update button, and may also hold a list of change items under an optional version header. All
 * its data comes from an UpdateBuilder. getContentView casts the shared builder field to
 * UpdateBuilder, so the builder passed in must be one. UpdateBuilder.create returns this class, so
 * the generic create path also holds to that rule.
 */
package cn.alriria.livetv.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.alriria.livetv.R;
import cn.alriria.livetv.util.DisplayUtil;

import java.util.List;

/**
 *  * 版本升级
 *  
 */
public class UpdateDialog extends CustomDialog {

    private Button updateButton;

    public UpdateDialog(Context context,
                        DialogBuilder builder) {
        super(context, builder);
    }

    public UpdateDialog(Context context, int themeResId,
                        DialogBuilder builder) {
        super(context, themeResId, builder);
    }

    @Override
    public View getContentView() {
        // CustomDialog.setupView calls this only when builder.contentView is null. The inflated
        // layout is stored back into the builder, so a later setupView on this builder would skip
        // the hook and reuse the layout.
        builder.contentView = LayoutInflater.from(context).inflate(
                R.layout.lp_dialog_version_layout, null);
        updateButton = builder.contentView.findViewById(R.id.update);
        // Gives the update button initial focus, so key navigation starts there.
        updateButton.requestFocus();
        if (((UpdateBuilder) builder).listener != null) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UpdateBuilder) builder).listener.onClick(UpdateDialog.this, updateButton);
                }
            });
        }
        // Without items, the dialog shows the bare layout, and any version name is ignored.
        if (((UpdateBuilder) builder).items == null) return builder.contentView;

        TextView header = null;
        // The header is built only for a non-empty version name.
        if (!TextUtils.isEmpty(((UpdateBuilder) builder).versionName)) {
            header = new TextView(getContext());
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            header.setTextColor(getContext().getResources().getColor(R.color.lp_version_dialog_text_color));
            header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            header.setGravity(Gravity.CENTER);
            header.setPadding(DisplayUtil.dpToPx(20), 0, DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(10));
            String headerText = "TV版最新版本号：V" + ((UpdateBuilder) builder).versionName;
            SpannableStringBuilder style = new SpannableStringBuilder(headerText);
            // Colours from the last V to the end. For "2.1", the text ends in "V2.1" and those
            // four characters are coloured. A version name that contains a V is coloured only from
            // its own last V.
            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.lp_version_dialog_btn_color_default)),
                    headerText.lastIndexOf("V"), headerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header.setText(style);
        }

        ListView listView = builder.contentView.findViewById(R.id.list_view);
        // Each item string is bound to the text view with the given id inside the item layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.lp_list_item_upgrade,
                R.id.upgrade_list_item_text, ((UpdateBuilder) this.builder).items);
        if (header != null) {
            // The header is added before the adapter is set, the order older platform versions
            // require.
            listView.addHeaderView(header);
        }

        listView.setAdapter(arrayAdapter);
        return builder.contentView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Adds the click listener, list items, version name and an update flag to the base builder's
     * fields.
     */
    public static class UpdateBuilder extends DialogBuilder {
        protected OnDialogClickListener listener;
        protected List<String> items;
        protected boolean forceUpdate = false;
        protected String versionName;

        public UpdateBuilder(Context context) {
            super(context);
        }

        public UpdateBuilder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public UpdateBuilder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public UpdateBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * Overridden so the generic create also gives an UpdateDialog and the casts in
         * getContentView succeed.
         */
        @Override
        public CustomDialog create() {
            return createUpdateDialog();
        }

        public UpdateDialog createUpdateDialog() {
            return new UpdateDialog(context, this);
        }
    }
}
