/*
 * A comment input dialog with an emoji panel, kept as one shared instance in a static field.
 * getInstance and newInstance create that instance lazily under a class lock, newInstance also
 * replaces its arguments, and onDestroy clears the field only when it still points to the
 * destroyed object. The arguments Bundle supplies the "hint", receives the typed "content" on
 * send, and that same Bundle is passed to OnSendClickListener. Checking the emoji box shows the
 * emotion pager and toggles the keyboard. Each picked emoji is appended as its text with an
 * ImageSpan drawn over it.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.news.EmotionPagerAdapter;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.util.EmojiUtils;

/**
 * 评论弹出布局
 */

public class CommentDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static CommentDialogFragment instance;
    private EditText inputEdit;
    private CheckBox emojiCheck;
    private RelativeLayout rootLayout;
    private TextView sendButton;
    private ViewPager emotionPager;
    private LinearLayout emotionLayout;
    private HHSelectCircleView circleIndicator;
    private OnSendClickListener sendListener;

    private void bindListeners() {
        emojiCheck.setOnCheckedChangeListener(this);
        sendButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input while the emoji panel is open unchecks the box, which hides
                // the panel through onCheckedChanged.
                if (emojiCheck.isChecked()) {
                    emojiCheck.setChecked(false);
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The send label turns white when there is text and black when the field is empty;
                // the try/catch swallows exceptions such as getResources failing when the fragment
                // is detached.
                try {
                    if (!TextUtils.isEmpty(editable)) {
                        sendButton.setTextColor(getResources().getColor(R.color.hh_white_bg));
                    } else {
                        sendButton.setTextColor(getResources().getColor(R.color.hh_font_black));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    private void initHint() {
        // Called once per view creation; the keyboard is toggled, not forced open.
        KeyboardUtils.toggleSoftInput(getContext());
        // The arguments Bundle must be set before the view is created, as newInstance does.
        inputEdit.setHint(getArguments().getString("hint"));
    }

    public static CommentDialogFragment getInstance() {
        // Double-checked creation under the class lock yields one shared instance; getInstance
        // leaves the current arguments as they are.
        if (instance == null) {
            synchronized (CommentDialogFragment.class) {
                if (instance == null) {
                    instance = new CommentDialogFragment();
                }
            }
        }
        return instance;
    }

    public static CommentDialogFragment newInstance(Bundle bundle) {
        if (instance == null) {
            synchronized (CommentDialogFragment.class) {
                if (instance == null) {
                    instance = new CommentDialogFragment();
                }
            }
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void dismiss() {//关闭前清空输入框并收起表情
        // The reset runs only once the view exists, so the next showing starts with empty text, a
        // closed panel and a black send label.
        if (inputEdit != null) {
            inputEdit.setText("");
            emojiCheck.setChecked(false);
            sendButton.setTextColor(getResources().getColor(R.color.hh_font_black));
        }
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // Each time the box is checked, a new pager adapter is built and the keyboard is
            // toggled so the panel takes its place.
            emotionLayout.setVisibility(View.VISIBLE);
            KeyboardUtils.toggleSoftInput(getContext());
            //初始化表情
            EmotionPagerAdapter adapter = new EmotionPagerAdapter(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Tagged cells are ignored; among untagged cells, position 20 acts as delete
                    // and the others are emojis.
                    if (view.getTag() == null) {//表情
                        if (position != 20) {
                            int current = emotionPager.getCurrentItem();
                            //表情图标数组与表情文字数组的索引相同，可直接当作映射使用
                            Drawable drawable = getResources().getDrawable(EmojiUtils.emojiGroups[current][position]);
                            // Each emoji is drawn as a 20 dp square, converted to pixels.
                            drawable.setBounds(0, 0, DensityUtils.dip2px(getActivity(), 20f), DensityUtils.dip2px(getActivity(), 20f));
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            String[] array = getActivity().getResources().getStringArray(EmojiUtils.emojiLayouts[current]);
                            SpannableString spannableString = new SpannableString(array[position]);
                            // The span covers the whole emoji text, so the field shows the picture
                            // while getText still returns the text.
                            spannableString.setSpan(imageSpan, 0, array[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputEdit.append(spannableString);
                        } else {
                            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            // Deletion is done by sending a KEYCODE_DEL key-down, so the field
                            // removes text just as a backspace key press would.
                            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                        }
                    }
                }
            });
            emotionPager.setAdapter(adapter);
        } else {
            emotionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                String input = inputEdit.getText().toString();
                // Empty input only shows a toast; with no listener set, send does nothing, and the
                // dialog stays open in both cases.
                if (TextUtils.isEmpty(input)) {
                    HHToastUtils.getInstance().showToast(getContext(), R.string.enter_contents);
                } else {
                    if (sendListener != null) {
                        // The content is written into the same arguments Bundle, so the listener
                        // also receives the hint and any caller extras.
                        getArguments().putString("content", input);
                        sendListener.onSendClick(getArguments());
                    }
                }
                break;
            case R.id.rl_root:
                // Tapping the root area outside the input hides the keyboard before dismissing.
                KeyboardUtils.hideKeyboard(inputEdit.getContext(), inputEdit);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar, resize mode to keep the input above the keyboard, and a transparent window
        // so only the layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.dialog_fragment_comment, null);
        rootLayout = (RelativeLayout) ViewUtils.findView(view, R.id.rl_root);
        inputEdit = (EditText) ViewUtils.findView(view, R.id.et_input);
        emojiCheck = (CheckBox) ViewUtils.findView(view, R.id.cb_emoji);
        sendButton = (TextView) ViewUtils.findView(view, R.id.tv_send);
        emotionPager = (ViewPager) ViewUtils.findView(view, R.id.vp_emotion);
        emotionLayout = (LinearLayout) ViewUtils.findView(view, R.id.ll_emotion);
        circleIndicator = (HHSelectCircleView) ViewUtils.findView(view, R.id.circle_indicator);
        // The hint and listeners are set up only after every view field is bound, since both use
        // those fields.
        initHint();
        bindListeners();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (CommentDialogFragment.class) {
            // The check keeps a newer instance created after this one from being cleared.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        this.sendListener = sendClickListener;
    }
}
