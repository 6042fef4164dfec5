/*
 * Dialog shell whose window animation, gravity, width, background and inner layout come from a
 * DialogBuilder. Callers set values through the builder's chained setters, then call create. The
 * dialog keeps a reference to that builder rather than copying it, and reads its fields in
 * setupView when the dialog is first created. The content view comes from the builder if one was
 * set; otherwise it comes from the getContentView hook that subclasses override. Once the dialog
 * is shown, a key listener on the container closes it on the back key.
 */
package cn.alriria.livetv.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.alriria.livetv.R;

/**
 *  * 具备顶部、中间、下方站位的Dialog
 *  
 */
public class CustomDialog extends BaseDialog implements ContentProvider {

    /**
     * Marks that no animation style was chosen. getAnimationRes also returns it when no position
     * case matches.
     */
    protected static final int NO_VALUE = -1;

    protected FrameLayout dialogContainer;
    protected FrameLayout contentContainer;
    protected DialogBuilder builder;

    /**
     * Acts only when a key is released. Back is consumed and dismisses the dialog. Key-down events
     * and every other key return false, so normal handling goes on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View _v, int _keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (_keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
            }
            return false;
        }
    };

    public CustomDialog(Context context,
                        DialogBuilder builder) {
        super(context);
        this.builder = builder;
    }

    public CustomDialog(Context context, int themeResId,
                        DialogBuilder builder) {
        super(context, themeResId);
        this.builder = builder;
    }

    @Override
    public void setupView() {
        setContentView(R.layout.lp_dialog_root_new);
        dialogContainer = findViewById(R.id.live_dialog_container);
        contentContainer = findViewById(R.id.view_container);
        // An explicit animation style overrides the default for the position. For example, if the
        // position is BOTTOM and windowAnimations is unset, the slide-from-bottom style is used.
        if (builder.windowAnimations != NO_VALUE) {
            getWindow().setWindowAnimations(builder.windowAnimations);
        } else {
            getWindow().setWindowAnimations(getAnimationRes(builder.position));
        }
        // The window takes the full parent width while its height wraps the content. With
        // fullWidth off, the size given by the theme stays.
        if (builder.fullWidth) {
            getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        switch (builder.position) {
            case CENTER:
                getWindow().setGravity(Gravity.CENTER);
                break;
            case TOP:
                getWindow().setGravity(Gravity.TOP);
                break;
            case BOTTOM:
                getWindow().setGravity(Gravity.BOTTOM);
                break;
        }

        if (builder.background != null) {
            dialogContainer.setBackgroundDrawable(builder.background);
        }
        // These params replace whatever the root layout gave the container. setLayoutSize can
        // replace them again later.
        if (builder.layoutParams != null) {
            dialogContainer.setLayoutParams(builder.layoutParams);
        }
        // A content view from the builder wins, and then the hook is never called. Here the hook
        // returns null, so the area stays empty unless a subclass supplies a view.
        if (builder.contentView == null) {
            View view = getContentView();
            if (view != null) {
                contentContainer.addView(view);
            }
        } else {
            contentContainer.addView(builder.contentView);
        }
    }

    /**
     * dialogContainer is set only in setupView, so this must be called after the dialog has been
     * created, for example after the first show.
     */
    public void setLayoutSize(int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        dialogContainer.setLayoutParams(params);
    }

    @Override
    public void show() {
        super.show();
        // The listener is attached after super.show(), once the views and the container exist.
        dialogContainer.setOnKeyListener(keyListener);
    }

    @Override
    public View getContentView() {
        return null;
    }

    private int getAnimationRes(Position position) {
        switch (position) {
            case CENTER:
                return R.style.WindowFadeAnim;
            case TOP:
                return R.style.WindowSlideTopAnim;
            case BOTTOM:
                return R.style.WindowSlideBottomAnim;
        }
        return NO_VALUE;
    }

    /**
     * Converts using the display density of the builder's context. For example, 10 dp at density
     * 2.0 gives 20 px.
     */
    public float dpToPx(float dpValue) {
        Resources resources = builder.context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    /**
     * Each setter returns the same builder. Because the dialog reads the builder's fields only at
     * setupView, a change made after create but before the first show still takes effect.
     */
    public static class DialogBuilder {

        protected Context context;
        protected View contentView;
        protected Drawable background;
        protected FrameLayout.LayoutParams layoutParams;
        /**
         * CENTER by default, which also gives the fade animation.
         */
        protected Position position = Position.CENTER;
        protected boolean fullWidth = false;
        public int windowAnimations = NO_VALUE;

        public DialogBuilder(Context context) {
            if (context == null) {
                throw new NullPointerException("Context may not be null");
            }
            this.context = context;
        }

        public DialogBuilder setContentView2(View v) {
            this.contentView = v;
            return this;
        }

        public DialogBuilder setBackground(Drawable v) {
            this.background = v;
            return this;
        }

        public DialogBuilder setPosition(Position position) {
            this.position = position;
            return this;
        }

        public DialogBuilder setWindowAnimations2(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return this;
        }

        public DialogBuilder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public DialogBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Uses the two-argument constructor, so the dialog gets the dim theme.
         */
        public CustomDialog create() {
            return new CustomDialog(context, this);
        }
    }
}
