/*
 * Shows a comment-entry dialog with a text field, a send button and an emoji panel that can be
 * toggled, handed out as one shared static instance. newInstance stores an arguments bundle whose
 * "hint" string becomes the field's hint when the view is built. Sending writes the typed text
 * into that same bundle under "content" and passes it to the listener given to
 * setSendClickListener. dismiss clears the field and closes the panel so the reused instance opens
 * empty, and onDestroy drops the shared reference so the next call creates a fresh dialog.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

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
 * Comment input dialog with an emoji panel. A single static instance is shared by all callers
 * until it is destroyed.
 */
public class CommentInputDialog extends DialogFragment implements OnCheckedChangeListener, OnClickListener {
    /**
     * Outer layout with id edt_dialog_input; a click on it hides the keyboard and dismisses the
     * dialog (see onClick).
     */
    private RelativeLayout inputLayout;
    private EditText inputEdit;
    private CheckBox emojiCheck;
    private TextView sendButton;
    private ViewPager emojiPager;
    private LinearLayout emojiContainer;
    private HHSelectCircleView pageIndicator;
    /**
     * Shared by getInstance and newInstance; cleared in onDestroy only while it still points at
     * the destroyed dialog.
     */
    private static CommentInputDialog instance;
    /**
     * Stays null until setSendClickListener is called; while it is null, a non-empty send does
     * nothing.
     */
    private OnSendClickListener sendListener;

    /**
     * Called from onCreateView after every view field is found, because each listener dereferences
     * those fields.
     */
    private void bindListeners() {
        emojiCheck.setOnCheckedChangeListener(this);
        sendButton.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        inputEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field while the emoji panel is open unchecks the box, and
                // onCheckedChanged then hides the panel.
                if (emojiCheck.isChecked()) {
                    emojiCheck.setChecked(false);
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The send button is greyed with hint_text_color while the field is empty and
                    // uses chat_time once text exists; dismiss restores the grey state.
                    if (TextUtils.isEmpty(s)) {
                        sendButton.setTextColor(getResources().getColor(R.color.hint_text_color));
                    } else {
                        sendButton.setTextColor(getResources().getColor(R.color.chat_time));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Toggles the soft keyboard as the view appears. It needs an arguments bundle: a dialog
     * obtained only through getInstance, with no earlier newInstance call, has none for getString
     * to read.
     */
    private void initHint() {
        KeyboardUtils.toggleSoftInput(getContext());
        inputEdit.setHint(getArguments().getString("hint"));
    }

    /**
     * Double-checked creation of the shared dialog; unlike newInstance, it leaves the current
     * arguments untouched.
     */
    public static CommentInputDialog getInstance() {
        if (instance == null) {
            synchronized (CommentInputDialog.class) {
                if (instance == null) {
                    instance = new CommentInputDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the arguments of the shared dialog on every call, so the hint and any later
     * "content" belong to the latest caller.
     */
    public static CommentInputDialog newInstance(Bundle args) {
        if (instance == null) {
            synchronized (CommentInputDialog.class) {
                if (instance == null) {
                    instance = new CommentInputDialog();
                }
            }
        }
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void dismiss() {
        // inputEdit is null until onCreateView runs, so the resets are skipped for a dialog whose
        // view was never built.
        if (inputEdit != null) {
            inputEdit.setText("");
            emojiCheck.setChecked(false);
            sendButton.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            emojiContainer.setVisibility(View.VISIBLE);
            // This is a toggle and not a hide: with the keyboard up, opening the panel closes it.
            KeyboardUtils.toggleSoftInput(getContext());
            // A new adapter is built on every opening of the panel, and each adapter gets this
            // item handler.
            EmotionPagerAdapter adapter = new EmotionPagerAdapter(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // Grid items that carry a tag are ignored; only untagged items insert or
                    // delete.
                    if (itemView.getTag() == null) {
                        // Position 20 acts as the delete key, and every other position inserts the
                        // emoji at that index.
                        if (position != 20) {
                            int currt = emojiPager.getCurrentItem();
                            // Groups are offset by one from the pager page. Page 0 reads
                            // emojiGroups[1] and emojiLayouts[1], so both arrays must list their
                            // emojis in the same order for a position to match its image.
                            Drawable drawable = getResources().getDrawable(EmojiUtils.emojiGroups[currt + 1][position]);
                            // Scales the image to 20 dp square so it sits at text size inside the
                            // field.
                            drawable.setBounds(0, 0, DensityUtils.dip2px(getActivity(), 20),
                                    DensityUtils.dip2px(getActivity(), 20));
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            String[] emotions = getActivity().getResources()
                                    .getStringArray(EmojiUtils.emojiLayouts[currt + 1]);
                            SpannableString spannableString = new SpannableString(emotions[position]);
                            // The span covers the whole emoji text. The field therefore holds that
                            // text, which is what gets sent, but shows the image. append adds it
                            // at the end of the text, not at the cursor.
                            spannableString.setSpan(imageSpan, 0, emotions[position].length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputEdit.append(spannableString);
                        } else {
                            // A synthetic DEL key press makes the field delete as if the
                            // keyboard's backspace had been pressed.
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        }
                    }
                }
            });
            emojiPager.setAdapter(adapter);
        } else {
            // Hiding the panel does not reopen the keyboard.
            emojiContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_dialog_input:
                // Hides, never shows: with the emoji panel open the keyboard is already hidden.
                KeyboardUtils.hideKeyboard(getContext(), inputEdit);
                dismiss();
                break;
            case R.id.btn_send_input:
                String content = inputEdit.getText().toString();
                // An empty field shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    HHToastUtils.getInstance().showToast(getContext(), R.string.please_comment_first);
                } else {
                    if (sendListener != null) {
                        // Reuses the arguments bundle, so the listener receives the hint and any
                        // other caller arguments together with "content". The dialog stays open
                        // after sending.
                        getArguments().putString("content", content);
                        sendListener.onSendClick(getArguments());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NORMAL, theme = R.style.commentDialog;
        setStyle(style, theme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (CommentInputDialog.class) {
            // An older dialog destroyed after a newer one was created must not clear the newer
            // shared reference.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this runs
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resize mode shrinks the window above the keyboard so the input row stays visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.activity_commnent_dialog, null);
        inputLayout = ViewUtils.findView(view, R.id.edt_dialog_input);
        inputEdit = ViewUtils.findView(view, R.id.edt_input);
        emojiCheck = ViewUtils.findView(view, R.id.rb_emoji_input);
        sendButton = ViewUtils.findView(view, R.id.btn_send_input);
        emojiPager = ViewUtils.findView(view, R.id.vp_emojis_input);
        emojiContainer = ViewUtils.findView(view, R.id.ll_emojis_input);
        pageIndicator = ViewUtils.findView(view, R.id.ihsciv_indicator_inputr);
        // Runs before bindListeners, so setting the hint happens before the TextWatcher is
        // attached.
        initHint();
        bindListeners();
        return view;
    }

    public void setSendClickListener(OnSendClickListener listener) {
        this.sendListener = listener;
    }
}
